package uk.co.quarator.smpan;

/**
 * Told by the player through onEnded().
 */
public interface EndedListener {
    void onEnded();
}
