package app.deck;

// Left out of the build: the role of app.deck.PlaceholderCallback as the first commit has it (a
// ServiceLoaderCallback with no members). It needs
// ServiceLoaderCallback, which exists nowhere. PlaceholderCallback.java keeps the role the app calls:
// the content list's tap on a box (app.lists.MultiViewAdapter).

/**
 * Declares no members of its own.
 */
public final class PlaceholderCallback implements ServiceLoaderCallback {
}
