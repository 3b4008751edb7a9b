package app.listener;

/**
 * Told when the device's network comes back (ConnectivityReceiver): the media selector request's
 * retry of a selection that failed offline.
 */
public interface Listener {
    void onConnectionChanged();
}
