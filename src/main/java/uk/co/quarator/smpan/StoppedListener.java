package uk.co.quarator.smpan;

/**
 * Told by the player through onStopped().
 */
public interface StoppedListener {
    void onStopped();
}
