/*
 * Connects a player's subtitle controls to a SubtitlesView. The constructor gives the view turn-on
 * and turn-off actions that call player.subtitlesOn or subtitlesOff. It also registers one
 * StatusListener, built around the view, with the status source. attached and detached add and
 * remove that same listener instance.
 */
package app.subtitles;

import listeners.StatusListener;
import app.player.plugins.AttachmentListener;

import uk.co.quarator.smpan.SmpPlayerApi;
import uk.co.quarator.smpan.SubtitlesStatusSource;

public final class SubtitlesPresenter implements AttachmentListener {
    public final SmpPlayerApi player;
    public final StatusListener statusListener;
    public final SubtitlesStatusSource statusSource;

    public SubtitlesPresenter(SmpPlayerApi player, SubtitlesStatusSource statusSource, SubtitlesView subtitlesView) {
        super();
        this.player = player;
        this.statusSource = statusSource;
        // Action code 0 makes SubtitlesToggleListener turn subtitles on, and code 1 makes it turn
        // them off.
        subtitlesView.setTurnOnSubtitlesListener(new SubtitlesToggleListener(this, 0));
        subtitlesView.setTurnOffSubtitlesListener(new SubtitlesToggleListener(this, 1));
        // The listener is kept in a field so that detached can remove the very instance that was
        // added.
        this.statusListener = new StatusListener(subtitlesView, 1);
        statusSource.addSubtitlesStatusListener(this.statusListener);
    }

    @Override
    public final void attached() {
        this.statusSource.addSubtitlesStatusListener(this.statusListener);
    }

    @Override
    public final void detached() {
        this.statusSource.removeSubtitleStatusListener(this.statusListener);
    }
}
