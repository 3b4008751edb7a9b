// Written from its callers (a part of the player library that the repo lacks): only the members
// this app calls. A plugin handed to the player builder: it holds the context and the
// playback options it was made with.
package media;

import android.content.Context;

import playback.PlaybackOptions;

public class PlayerPlugin {

    public final Context context;
    public final PlaybackOptions options;

    public PlayerPlugin(Context context, PlaybackOptions options) {
        this.context = context;
        this.options = options;
    }
}
