package transport;

import java.util.TimeZone;

/**
 * The seek bar's description: the position it is at (the model's seek time), told as a time of day
 * in the reference time zone when absolute, else as a duration.
 */
public final class SeekDescription implements ContentDescriptionProvider {
    public final SeekBarModel model;
    public final boolean absoluteTime;
    public final TimeZone referenceTime;

    public SeekDescription(SeekBarModel model, boolean absoluteTime, TimeZone referenceTime) {
        this.model = model;
        this.absoluteTime = absoluteTime;
        this.referenceTime = referenceTime;
    }
}
