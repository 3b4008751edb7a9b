package artwork;

import app.playback3.PlaybackSession;
import player.ControlAction;
import uk.co.quarator.smpan.SmpPlayerApi;

/**
 * Performs one of two actions, selected by a type that the chosen constructor fixes (type 0 here;
 * type 1 waits in ActionRunnableRoles.java).
 */
public final class ActionRunnable implements ControlAction {
    public final int type;
    public final Object first;
    public final Object second;

    /** Type 0 loads the session full screen. */
    @Override
    public final void perform() {
        switch (this.type) {
            case 0:
                SmpPlayerApi playerApi = (SmpPlayerApi) this.second;
                playerApi.loadFullScreen((PlaybackSession) this.first);
                break;
        }

    }

    /**
     * Type 0: first holds the session and second holds the player.
     */
    public ActionRunnable(PlaybackSession session, SmpPlayerApi playerApi) {
        this.type = 0;
        this.first = session;
        this.second = playerApi;
    }
}
