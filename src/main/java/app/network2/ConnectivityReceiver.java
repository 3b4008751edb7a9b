/*
 * Turns connectivity broadcasts into state changes on the listener's ConnectionState, acting only
 * when connectivity actually flips. Going online fires the registered listener's
 * onConnectionChanged and marks the state connected. Going offline clears that listener and marks
 * the state disconnected.
 */
package app.network2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.analytics2.AnalyticsHub;
import app.listener.Listener;
import app.receiver.ConnectionState;

public final class ConnectivityReceiver extends BroadcastReceiver {
    public AnalyticsHub listener;
    /**
     * Starts false, so a first broadcast that reports connectivity counts as a change and
     * notifies, while a first one that reports none does not.
     */
    public boolean connected;

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The broadcast's "noConnectivity" extra is true only when the device has no connection,
        // so a missing extra counts as connected.
        boolean isConnected = !intent.getBooleanExtra("noConnectivity", false);
        if (isConnected != connected) {
            connected = isConnected;
            if (listener != null) {
                notifyListener();
            }
        }
    }

    /**
     * Assumes listener is non-null, and onReceive checks this before calling.
     */
    public final void notifyListener() {
        if (connected) {
            AnalyticsHub analyticsHub = listener;
            Listener listener = (Listener) ((ConnectionState) analyticsHub.delegate).listener;
            if (listener != null) {
                listener.onConnectionChanged();
            }
            ((ConnectionState) analyticsHub.delegate).connected = true;
            return;
        }
        ConnectionState connectionState = (ConnectionState) listener.delegate;
        connectionState.listener = null;
        connectionState.connected = false;
    }
}
