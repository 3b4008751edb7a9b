package app.deck;

/**
 * Declares no members of its own.
 */
public final class PlaceholderCallback implements ServiceLoaderCallback {
}
