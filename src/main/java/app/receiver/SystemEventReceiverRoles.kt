/*
 * Dispatches system broadcasts for several unrelated owners through one BroadcastReceiver. kind is
 * fixed at construction and picks the branch of onReceive, and target holds the object that branch
 * casts and acts on. The branches serve a change handler, a tracker that turns charging, battery
 * and storage actions into a true or false state, a connectivity monitor that restarts requests on
 * reconnect, a loading listener, a network type classifier, and a messaging sync that unregisters
 * itself once started. registerConnectivityReceiver goes with the CONNECTIVITY_RECEIVER branch,
 * which later undoes that registration.
 */
package app.receiver

// Left out of the build: the roles of app.receiver.SystemEventReceiver that the app does not reach,
// as the first commit has them (imports and class header included). They need many classes the repo
// lacks. To bring a role in, move its branch back into SystemEventReceiver.kt and mend it there.

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.telephony.TelephonyManager
import android.util.Log
import androidx.activity.d_2
import app.player.LoadingListener
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.y_2
import connectivity.DefaultConnectivityMonitor
import logging.Logger
import manager.RequestManager
import net.ConnectivityMonitor
import net.NetworkTypeCallback
import net.Util
import tracking.RequestTracker
import trackers.BatteryNotLowTracker
import trackers.BroadcastStateTracker
import trackers.ChargingTracker
import trackers.StorageNotLowTracker
import uk.co.quarator.smpan.SMPFacade
import uk.co.quarator.smpan.y1_2

class SystemEventReceiver (var target: Any?, var kind: Int) : BroadcastReceiver() {
    /**
     * Registers this receiver for connectivity-change broadcasts through the context reached from
     * target. It only works when target is the type cast just below, as the y_2 constructor gives.
     * The CONNECTIVITY_RECEIVER branch unregisters through the same path.
     */
    fun registerConnectivityReceiver(){
        if (Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d("FirebaseMessaging", "Connectivity change received registered")
        }
        val intentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        val firebaseMessaging = target as y_2
        firebaseMessaging.h.b.registerReceiver(this, intentFilter)
    }

    override fun onReceive(context: Context, intent: Intent) {
        when(kind){
            INITIAL_KIND -> {
                (target as ChangeHandler).onChange()
            }
            CONSTRAINT_TRACKER->{
                val intentInfoTracker = target as BroadcastStateTracker
                // trackerKind chooses the action set: 0 reads power and charging actions, 1 reads
                // battery low and okay, and any other value reads storage low and ok. An action
                // outside the chosen set leaves the state as it was.
                when(intentInfoTracker.trackerKind){
                    0->{
                        val action = intent.action
                        if (action != null) {
                            Logger.get().debug(ChargingTracker.TAG, "Received $action")
                            when (action) {
                                // Power disconnected and discharging both map to false, and
                                // charging and power connected both map to true, so either
                                // broadcast of a pair gives the same state.
                                Intent.ACTION_POWER_DISCONNECTED -> intentInfoTracker.setState(false)
                                BatteryManager.ACTION_DISCHARGING -> intentInfoTracker.setState(false)
                                BatteryManager.ACTION_CHARGING -> intentInfoTracker.setState(true)
                                Intent.ACTION_POWER_CONNECTED -> intentInfoTracker.setState(true)
                            }
                        }
                    }
                    1->{
                        // A missing action returns from onReceive before anything is logged,
                        // whereas kind 0 just skips its block.
                        val action = intent.action ?: return
                        Logger.get().debug(BatteryNotLowTracker.TAG, "Received $action")
                        when (action) {
                            Intent.ACTION_BATTERY_LOW -> intentInfoTracker.setState(false)
                            Intent.ACTION_BATTERY_OKAY -> intentInfoTracker.setState(true)
                        }
                    }
                    else->{
                        if (intent.action == null) {
                            return
                        }
                        Logger.get().debug(StorageNotLowTracker.TAG, "Received " + intent.action)
                        val action = intent.action ?: return
                        when (action) {
                            Intent.ACTION_DEVICE_STORAGE_LOW -> intentInfoTracker.setState(false)
                            Intent.ACTION_DEVICE_STORAGE_OK -> intentInfoTracker.setState(true)
                        }
                    }
                }
            }

            // Work happens only on a real change: the previous flag is saved, recomputed from the
            // context and compared. Example: false then true logs the change and restarts pending
            // requests, while true then false only logs.
            NETWORK_STATE->{
                val monitor = target as DefaultConnectivityMonitor
                val wasConnected = monitor.isConnected
                monitor.isConnected = DefaultConnectivityMonitor.checkConnected(context)
                if (wasConnected != monitor.isConnected) {
                    if (Log.isLoggable("ConnectivityMonitor", 3)) {
                        Log.d("ConnectivityMonitor", "connectivity changed, isConnected: " + monitor.isConnected)
                    }
                    val listener = monitor.listener
                    // Pending requests are restarted once the connection is back.
                    if (monitor.isConnected) {
                        // restartRequests runs while holding the listener's lock, cast to
                        // RequestManager, so it does not overlap other blocks synchronized on that
                        // same object.
                        synchronized(listener.lock as RequestManager) {
                            (listener.requestTracker as RequestTracker).restartRequests()
                        }
                    }
                }
            }

            LOAD->{
                val listener = target as LoadingListener
                // The work is posted to the listener's handler instead of running inside
                // onReceive, so it runs later on that handler's thread.
                listener.handler.post(d_2(listener, 16))
            }

            CONNECT->{
                val monitor = target as ConnectivityMonitor?
                var iState = 0
                // iState stays 0 when there is no connectivity service or when reading the active
                // network throws SecurityException.
                val manager = context.getSystemService("connectivity") as ConnectivityManager?
                if (manager != null) {
                    try {
                        val info = manager.activeNetworkInfo
                        // No active network, or one that is not connected, yields 1. A connected
                        // network is classified by type and, for mobile types, also by subtype.
                        iState = if (info != null && info.isConnected) {
                            when (info.type) {
                                ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_MOBILE_DUN, ConnectivityManager.TYPE_MOBILE_HIPRI -> {
                                    // Mobile subtypes group into codes: GPRS and EDGE give 3, the
                                    // family listed next gives 4, LTE gives 5, IWLAN gives 2, and
                                    // any unlisted subtype gives 6. Example: HSPA gives 4.
                                    when (info.subtype) {
                                        TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE -> 3
                                        TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_TD_SCDMA -> 4
                                        TelephonyManager.NETWORK_TYPE_LTE -> 5
                                        TelephonyManager.NETWORK_TYPE_IWLAN -> 2
                                        // NR gives 9 only when Util.SDK_INT is at least 29; below
                                        // that it gives 0, the same as the default.
                                        TelephonyManager.NETWORK_TYPE_NR ->{
                                            if (Util.SDK_INT >= 29) {
                                                9
                                            } else {
                                                0
                                            }
                                        }

                                        else -> 6
                                    }
                                }


                                // Wi-Fi gives 2, matching the IWLAN subtype; WiMAX shares 5 with
                                // LTE, Ethernet gives 7, and any other connected type gives 8.
                                ConnectivityManager.TYPE_WIFI -> 2
                                ConnectivityManager.TYPE_WIMAX -> 5
                                ConnectivityManager.TYPE_ETHERNET -> 7
                                else -> 8
                            }
                        } else {
                            1
                        }
                    } catch (ignored: SecurityException) {
                    }
                }
                // Example: a connected LTE network on API 30 dispatches 5 at once. On API 33 the
                // same result takes the callback route, and so does WiMAX, which also gives 5.
                if (Util.SDK_INT >= 31 && iState == 5) {
                    // On API 31+, an LTE result is handed to a telephony callback instead.
                    try {
                        val telephonyManager = context.getSystemService("phone") as TelephonyManager
                        // The callback is built from the monitor and registered on the main
                        // executor; if that throws a RuntimeException, 5 is dispatched directly
                        // instead.
                        val telephonyManagerBootstrapCallback = NetworkTypeCallback(monitor)
                        telephonyManager.registerTelephonyCallback(
                            context.mainExecutor,
                            telephonyManagerBootstrapCallback
                        )
                        telephonyManager.unregisterTelephonyCallback(telephonyManagerBootstrapCallback)
                    } catch (ignored: RuntimeException) {
                        ConnectivityMonitor.dispatchState(5, monitor)
                    }
                } else {
                    ConnectivityMonitor.dispatchState(iState, monitor)
                }
            }

            CONNECTIVITY_RECEIVER->{
                // The branch acts only while target is set and its a() check returns true;
                // otherwise the broadcast is ignored and the receiver stays registered.
                val syncTask = target as y_2?
                if (syncTask != null && syncTask.a()) {
                    if (Log.isLoggable("FirebaseMessaging", 3)) {
                        Log.d("FirebaseMessaging", "Connectivity changed. Starting background sync.")
                    }
                    FirebaseMessaging.b(0,
                        target as y_2?
                    )
                    val firebaseMessaging = target as y_2
                    // After starting the sync, the receiver unregisters itself and clears target,
                    // so a broadcast still delivered afterwards finds target null and does
                    // nothing.
                    firebaseMessaging.h.b.unregisterReceiver(this)
                    target = null
                }
            }

        }
    }

    /**
     * Each typed constructor fixes the kind for its target type, so these three cannot pair a
     * target with the wrong branch; the other kinds are built with the primary constructor.
     */
    constructor(firebaseMessaging: y_2?) : this(firebaseMessaging , CONNECTIVITY_RECEIVER)

    constructor(monitor: ConnectivityMonitor?) : this(monitor , CONNECT)

    constructor(listener: LoadingListener?) : this(listener , LOAD)

}
