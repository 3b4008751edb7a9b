// Left out of the build: type 1 of artwork.ActionRunnable (the volume panel), as the first commit has
// it; it needs content.ContentSource and volume.VolumeControlScene, which exist nowhere. Type 0, the
// embedded playout window's full-screen load, is in ActionRunnable.java.

package artwork;

import android.media.AudioManager;

import app.audio3.AudioFocusManager;
import app.player.plugins.PendingAction;
import content.ContentSource;
import volume.VolumeControlScene;

public final class ActionRunnable implements PendingAction {
    public final int type;
    public final Object first;
    public final Object second;

    /**
     * Type 1: first holds the volume control and second holds the content source.
     */
    public ActionRunnable(ContentSource source, VolumeControlScene volumeControl) {
        this.type = 1;
        this.second = source;
        this.first = volumeControl;
    }

    @Override
    public final void perform() {
        switch (this.type) {
            // ADJUST_SAME with FLAG_SHOW_UI shows the system volume panel without changing the
            // level. The cast requires an AudioFocusManager.
            default:
                ((AudioFocusManager) (VolumeControlScene) this.first).audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                ((ContentSource) this.second).volumeBar.showVolume();
        }
    }
}
