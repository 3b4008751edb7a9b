// Stand-in for the player SDK (the media player library, which no public registry serves): only the
// members this app calls. The playback options of a player plugin; the app sets none, so it holds
// nothing.
package playback;

public class PlaybackOptions {
}
