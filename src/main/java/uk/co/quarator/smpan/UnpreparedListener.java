package uk.co.quarator.smpan;

/**
 * Told by the player through onUnprepared().
 */
public interface UnpreparedListener {
    void onUnprepared();
}
