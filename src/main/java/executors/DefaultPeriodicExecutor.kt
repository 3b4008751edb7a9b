/*
 * Repeats a runnable on a handler, by default the main thread's. Each run first posts its wrapper
 * again after the interval and then runs the task. repeaters maps each task to its current
 * wrapper, so cancelRunnable can remove the pending post.
 */
package executors

import android.os.Handler
import android.os.Looper
import timing.Duration2
import timing.PeriodicExecutor

/** Runs each posted runnable every interval on the main thread until it is cancelled. */
class DefaultPeriodicExecutor(private val handler: Handler = Handler(Looper.getMainLooper())) : PeriodicExecutor {

    private val repeaters = HashMap<Runnable, Runnable>()

    override fun postDelayedRunnable(runnable: Runnable, interval: Duration2) {
        val repeater = object : Runnable {
            override fun run() {
                handler.postDelayed(this, interval.milliseconds)
                runnable.run()
            }
        }
        // Posting the same task again replaces its earlier schedule, so the task does not run on
        // two timers.
        cancelRunnable(runnable)
        repeaters[runnable] = repeater
        handler.postDelayed(repeater, interval.milliseconds)
    }

    override fun cancelRunnable(runnable: Runnable) {
        repeaters.remove(runnable)?.let { handler.removeCallbacks(it) }
    }
}
