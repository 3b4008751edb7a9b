/*
 * Two shared MediaSelectorProvider instances, created once at class load with the int arguments 2
 * and 3.
 */
package mediaplayer;

import app.di.MediaSelectorProvider;

public abstract class Constants {
    public static final MediaSelectorProvider STATUS_PENDING = new MediaSelectorProvider(2);
    public static final MediaSelectorProvider STATUS_DONE = new MediaSelectorProvider(3);
}
