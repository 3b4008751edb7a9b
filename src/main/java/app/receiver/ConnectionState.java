package app.receiver;

import app.listener.Listener;

/**
 * A media selector request's view of the network, kept by its ConnectivityReceiver: whether the
 * device is connected, and who waits for the connection to come back (cleared when it goes).
 */
public final class ConnectionState {
    public Listener listener;
    public boolean connected;
}
