package tracking;

/**
 * The clock of the media the stats client reports on, as a tracker reads it (the trackers' media
 * events carry it; app/playback5/PlaybackClock is one).
 */
public interface MediaEvent {

    void seek(long seekTo);

    long getBufferedPosition();

    long getPosition();

    void start();

    void stop();
}
