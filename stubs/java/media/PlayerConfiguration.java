// Stand-in for the player SDK (the media player library, which no public registry serves): only the
// members this app calls. The player's configuration: a plain holder of what the app sets.
package media;

import callbacks.PlayerCallback;

public class PlayerConfiguration {

    public String title;
    public PlayerCallback callback;
}
