package transport;

/**
 * The seek bar's change listener, as the transport controls hand it to their seek bar.
 */
public interface SeekBarListener {
}
