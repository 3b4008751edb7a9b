/*
 * Schedules delayed work on an Android Handler bound to the main looper, passing the interval as
 * milliseconds.
 */
package app.auth

import android.os.Handler
import android.os.Looper
import app.scheduling.Duration2
import app.scheduling.Scheduler

class HandlerScheduler(mode: Int) : Scheduler {
    override fun postDelayed(runnable: Runnable, interval: Duration2) {
        handler.postDelayed(runnable, interval.millis)
    }
    val handler = if (mode != 1) Handler(Looper.getMainLooper()) else Handler(Looper.getMainLooper())
}
