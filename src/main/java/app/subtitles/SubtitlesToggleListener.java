/*
 * Control action that turns the presenter's player subtitles on for action 0 and off for any other
 * value.
 */
package app.subtitles;

import player.ControlAction;

public final class SubtitlesToggleListener implements ControlAction {
    public final int action;
    public final SubtitlesPresenter presenter;

    public SubtitlesToggleListener(SubtitlesPresenter presenter, int action) {
        super();
        this.action = action;
        this.presenter = presenter;
    }

    @Override
    public final void perform() {
        // Only 0 means on. 1 and any unexpected code fall through to subtitlesOff.
        switch(this.action) {
            case 0: {
                this.presenter.player.subtitlesOn();
                return;
            }
            default: {
                this.presenter.player.subtitlesOff();
            }
        }
    }
}
