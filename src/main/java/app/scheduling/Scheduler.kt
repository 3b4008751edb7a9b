package app.scheduling

/**
 * Runs work after a delay.
 */
interface Scheduler {
    fun postDelayed(runnable: Runnable, interval: Duration2)
}
