package transport;

import app.scheduling.Duration2;

/**
 * The seek bar's position as its presenter last set it.
 */
public final class SeekBarModel {
    public Duration2 seekTime = new Duration2(0);
}
