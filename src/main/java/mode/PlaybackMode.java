package mode;

/**
 * How a media's picture is fitted into its playout window (its metadata's playbackMode).
 */
public enum PlaybackMode {
    PLAYBACK_MODE_CENTER_FIT
}
