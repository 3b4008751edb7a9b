package transport;

import android.view.View;

import player.ControlAction;

/**
 * The subtitles button's click: kind 0 its on button's, 1 its off button's; either performs the
 * action it was given.
 */
public final class SubtitlesClickListener implements View.OnClickListener {
    public final ControlAction action;
    public final int kind;

    public SubtitlesClickListener(ControlAction action, int kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        action.perform();
    }
}
