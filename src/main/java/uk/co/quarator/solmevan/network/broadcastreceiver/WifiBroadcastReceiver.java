/*
 * On each broadcast, classifies current connectivity as an integer and posts it as a
 * NetworkStateEvent on MafEventBus: 1 when not connected, 2 when connected over mobile, and 3 for
 * any other connection. Because the connection test comes first, a disconnected state is never
 * reported as mobile.
 */
package uk.co.quarator.solmevan.network.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import uk.co.quarator.solmevan.network.event.NetworkStateEvent;
import uk.co.quarator.solmevan.util.NetworkUtils;
import uk.co.quarator.maf.MafEventBus;

public class WifiBroadcastReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        int networkState;
        if (!NetworkUtils.isConnected(context)) {
            networkState = 1;
        } else if (NetworkUtils.isMobileConnection(context)) {
            networkState = 2;
        } else {
            networkState = 3;
        }

        MafEventBus.getInstance().post(NetworkStateEvent.create(networkState));
    }
}
