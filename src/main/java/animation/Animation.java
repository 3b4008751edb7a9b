package animation;

public interface Animation {
    boolean isInfinite();

    long getDurationNanos();

    Object getValueAt(long playTimeNanos);

    Object getTargetValue();

    EditModeState getVectorAt(long playTimeNanos);

    PlaybackState getTypeConverter();

    /**
     * The default counts only elapsed time and never consults isInfinite().
     */
    default boolean isFinishedAt(long playTimeNanos) {
        return playTimeNanos >= getDurationNanos();
    }
}
