package uk.co.quarator.smpan;

/**
 * Told by the player through onPaused().
 */
public interface PausedListener {
    void onPaused();
}
