package artwork;

import android.media.AudioManager;

import app.audio3.AudioFocusManager;
import app.playback3.PlaybackSession;
import app.player.plugins.PendingAction;
import content.ContentSource;
import uk.co.quarator.smpan.a2_2;
import volume.VolumeControlScene;

/**
 * Performs one of two actions, selected by a type that the chosen constructor fixes.
 */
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

    /** Type 0 loads the session full screen; otherwise shows the current volume. */
    @Override
    public final void perform() {
        switch (this.type) {
            case 0:
                a2_2 playerApi = (a2_2) this.second;
                playerApi.loadFullScreen((PlaybackSession) this.first);
                break;
            // ADJUST_SAME with FLAG_SHOW_UI shows the system volume panel without changing the
            // level. The cast requires an AudioFocusManager.
            default:
                ((AudioFocusManager) (VolumeControlScene) this.first).audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                ((ContentSource) this.second).volumeBar.showVolume();
        }

    }

    /**
     * Type 0: first holds the session and second holds the player.
     */
    public ActionRunnable(PlaybackSession session, a2_2 playerApi) {
        this.type = 0;
        this.first = session;
        this.second = playerApi;
    }
}
