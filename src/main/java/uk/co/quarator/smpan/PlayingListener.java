package uk.co.quarator.smpan;

/**
 * Told when the player starts playing and when it leaves the playing state.
 */
public interface PlayingListener {
    void onPlaying();

    default void onLeavingPlaying() {
    }
}
