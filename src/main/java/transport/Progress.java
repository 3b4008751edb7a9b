package transport;

/**
 * The seek bar's position and length, in milliseconds.
 */
public final class Progress {
    public final long position;
    public final long duration;

    public Progress(long position, long duration) {
        this.position = position;
        this.duration = duration;
    }
}
