package uk.co.quarator.smpan;

/**
 * Told when the player starts loading, buffering or retrying, and when it leaves that state.
 */
public interface LoadingListener {
    void onLoading();

    void onLeavingLoading();
}
