package uk.co.quarator.smpan;

/**
 * The player's error and loading listeners, as its plugins register them.
 */
public interface PlayerListeners {
    void addErrorStateListener(ErrorListener errorListener);

    void removeErrorStateListener(ErrorListener errorListener);

    void addLoadingListener(LoadingListener loadingListener);

    void removeLoadingListener(LoadingListener loadingListener);
}
