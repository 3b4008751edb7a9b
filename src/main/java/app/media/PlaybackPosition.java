/*
 * TimeStamp subtype whose UNSET constant holds -1 to mark that no position is set.
 */
package app.media;

import app.player.model.TimeStamp;

public final class PlaybackPosition extends TimeStamp {

    public static final PlaybackPosition UNSET = new PlaybackPosition(-1L);

    public PlaybackPosition(long j) {
        super(j);
    }
}
