/*
 * Accumulates seconds since startTime into elapsedSeconds while activeCount is positive.
 */
package app.timing

import timesource.Clock

class ElapsedTimer(val clock: Clock) {
    var activeCount = 0
    var elapsedSeconds = 0f
    var startTime = 0L

    fun accumulateElapsed() {
        if (activeCount > 0) {
            // The millisecond difference over 1000f gives fractional seconds: start 1000, now 3500
            // adds 2.5.
            elapsedSeconds += ((clock.currentDate().milliseconds - startTime) / 1000f)
        }
    }

    fun reset() {
        activeCount = 0
        elapsedSeconds = 0f
    }
}
