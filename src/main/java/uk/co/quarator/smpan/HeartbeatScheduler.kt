/*
 * Tracks one pending heartbeat task on a periodic executor. Cancelling removes it from the
 * executor and resets both fields; with no task it does nothing.
 */
package uk.co.quarator.smpan

import executors.DefaultPeriodicExecutor
import timing.PeriodicExecutor

class HeartbeatScheduler(val periodicExecutor: PeriodicExecutor) : AuthSession {
    lateinit var stateMachine: HeartbeatStateMachine
    var scheduledTask: HeartbeatTask? = null
    var scheduled: Boolean = false

    override fun cancelScheduled() {
        scheduledTask?.let {
            (periodicExecutor as DefaultPeriodicExecutor).cancelRunnable(it)
            scheduledTask = null
            scheduled = false
        }
    }
}
