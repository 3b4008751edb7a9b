package format;

import app.player.plugins.DurationPart;
import app.player.plugins.PlaybackTime;

/**
 * Tells a playback time as words: its printer is the chain of hours, minutes and seconds.
 */
public final class TimeFormatter {
    public final Object printer;

    public TimeFormatter(PlaybackTime time) {
        printer = new DurationPart("hour", time.getHours(),
                new DurationPart("minute", time.getMinutes(), new DurationPart("second", time.seconds % 60L, null)));
    }
}
