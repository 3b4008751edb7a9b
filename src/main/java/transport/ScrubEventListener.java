package transport;

/**
 * Told of the user's drag of the seek bar: its start, each position passed, its end (the position
 * let go at, of the bar's length) and its completion.
 */
public interface ScrubEventListener {
    void onScrubStart(long position);

    void onScrub(long position);

    void onScrubEnd(long position, long length);

    void onScrubComplete();
}
