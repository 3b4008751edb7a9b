/*
 * Pauses an SmpPlayer when a broadcast reports that the phone is ringing. The when has only an
 * else branch, so every kind takes the same path in onReceive, and target is cast to SmpPlayer
 * only once a ringing state is seen.
 */
package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import uk.co.quarator.smpan.SmpPlayer

class SystemEventReceiver (var target: Any?, var kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when(kind){
            else->{
                val phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE)
                // Calling equals on the nullable extra gives false when the intent carries no
                // state, so such broadcasts are ignored.
                if (phoneState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    val player = target as SmpPlayer
                    player.pause()
                }

            }
        }
    }

    /**
     * The secondary constructor fixes the kind (the other kinds' constructors wait in SystemEventReceiverRoles.kt).
     */
    constructor(smp: SmpPlayer) : this(smp , SCREEN_RECEIVER)

    companion object{
        const val INITIAL_KIND = 0
        const val CONSTRAINT_TRACKER = 1
        const val NETWORK_STATE = 2
        const val LOAD = 3
        const val CONNECT = 4
        const val CONNECTIVITY_RECEIVER = 5
        const val SCREEN_RECEIVER = 6

    }
}
