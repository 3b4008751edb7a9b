/*
 * A text value that can also resolve its media, reporting through the callback passed to load.
 */
package app.media;

import app.playback4.MediaResolutionCallback;

public abstract class MediaSelector extends TextValue {

    public MediaSelector(String str) {
        super(str);
    }

    public abstract void load(MediaResolutionCallback mediaResolutionCallback);
}
