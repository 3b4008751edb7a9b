package listeners;

/**
 * A play request's listener of its playback; the app's requests set none.
 */
public interface PlaybackListener {
}
