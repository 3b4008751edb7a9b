// Written from its callers (a part of the player library that the repo lacks): only the members
// this app calls. The player's configuration: a plain holder of what the app sets.
package media;

import callbacks.PlayerCallback;

public class PlayerConfiguration {

    public String title;
    public PlayerCallback callback;
}
