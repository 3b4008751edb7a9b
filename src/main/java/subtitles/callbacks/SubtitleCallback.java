/*
 * Adapts a SubtitleDelegate to a one-argument Callback, with the kind fixed at construction. Kind
 * 0 passes the argument to onSubtitlesAvailable as SubtitlesAvailability; any other kind passes it
 * to onSubtitlesReset as AvStatsContext.
 */
package subtitles.callbacks;

import callback.Callback;

import app.playback4.AvStatsContext;

import uk.co.quarator.smpan.SubtitlesAvailability;
import uk.co.quarator.smpan.subtitles.SubtitleDelegate;

public final class SubtitleCallback implements Callback {
    public final SubtitleDelegate delegate;
    public final int kind;

    public SubtitleCallback(SubtitleDelegate subtitleDelegate, int i) {
        this.kind = i;
        this.delegate = subtitleDelegate;
    }

    @Override
    public final void invoke(Object obj) {
        // An argument of the wrong type for the kind throws ClassCastException at the cast.
        switch (this.kind) {
            case 0:
                SubtitleDelegate.onSubtitlesAvailable(this.delegate, (SubtitlesAvailability) obj);
                return;
            default:
                SubtitleDelegate.onSubtitlesReset(this.delegate, (AvStatsContext) obj);
                return;
        }
    }
}
