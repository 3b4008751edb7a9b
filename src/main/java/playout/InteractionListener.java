package playout;

/**
 * Told when the user starts and stops using a playout window's controls.
 */
public interface InteractionListener {
    void interactionStarted();

    void interactionStopped();
}
