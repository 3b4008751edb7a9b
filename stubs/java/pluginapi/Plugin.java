// Stand-in for the player SDK (the media player library, which no public registry serves): only the
// members this app calls. A UI plugin handed to the player (SmpPlayer.registerPlugin); the stand-in
// player has no UI, so it calls none of a plugin's members.
package pluginapi;

public interface Plugin {
}
