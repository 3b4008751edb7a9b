// Written from its callers (a part of the player library that the repo lacks): only the members
// this app calls. The playback options of a player plugin; the app sets none, so it holds
// nothing.
package playback;

public class PlaybackOptions {
}
