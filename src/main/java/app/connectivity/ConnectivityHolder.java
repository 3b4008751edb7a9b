package app.connectivity;

import app.receiver.ConnectionState;

/**
 * What AppUtils.registerConnectivityReceiver hands the connection state it keeps: the media
 * selector request.
 */
public interface ConnectivityHolder {
    ConnectionState getConnectionState();

    void setConnectionState(ConnectionState connectionState);
}
