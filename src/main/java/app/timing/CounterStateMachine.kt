/*
 * A three-step state machine over an ElapsedTimer: each start or tick that changes step installs a
 * new CounterStateMachine as the BufferingTracker's state, so later calls must go through that
 * state.
 */
package app.timing

import platform.PlatformClock
import receiver.BufferingTracker

// Buffering state; step selects how start and tick move the counter between states.
class CounterStateMachine(val counterDelegate: ElapsedTimer, val bufferingCounter: BufferingTracker, val step: Int) : ProgrammeAdapter {
    override fun tick() {
        when (step) {
            0 -> return
            1 -> {
                // Casts the clock to PlatformClock, so any other Clock type throws here.
                counterDelegate.startTime = (counterDelegate.clock as PlatformClock).currentDate().milliseconds
                counterDelegate.activeCount++
                bufferingCounter.state = CounterStateMachine(counterDelegate, bufferingCounter, 0)
            }
            2 -> bufferingCounter.state = CounterStateMachine(counterDelegate, bufferingCounter, 0)
        }
    }

    override fun start() {
        when (step) {
            1 -> return
            2 -> return
            0 -> counterDelegate.accumulateElapsed()
        }
        // Reached from step 0 after accumulating, and from any step other than 1 or 2, moving to
        // step 1.
        bufferingCounter.state = CounterStateMachine(counterDelegate, bufferingCounter, 1)
    }
}
