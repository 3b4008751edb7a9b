package listeners;

import app.subtitles.SubtitlesView;
import uk.co.quarator.smpan.SubtitlesStatusListener;

/**
 * The subtitles status as a subtitles view shows it (kind 1): the button while the media has
 * subtitles, its off button while they are on, its on button while they are off.
 */
public final class StatusListener implements SubtitlesStatusListener {
    public final SubtitlesView view;
    public final int kind;

    public StatusListener(SubtitlesView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onSubtitlesAvailable() {
        view.showSubtitlesButton();
    }

    @Override
    public void onSubtitlesUnavailable() {
        view.hideSubtitlesButton();
    }

    @Override
    public void onSubtitlesOn() {
        view.showTurnSubtitlesOffButton();
    }

    @Override
    public void onSubtitlesOff() {
        view.showTurnSubtitlesOnButton();
    }
}
