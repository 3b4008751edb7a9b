/*
 * Registers itself for both StateUnprepared and StoppingState, and on either event tells the
 * periodic updater to stop sending updates; the payload itself is never read.
 */
package media3

import eventbus.EventBus
import eventbus.EventListener
import uk.co.quarator.smpan.StateUnprepared
import uk.co.quarator.smpan.StoppingState
import uk.co.quarator.smpan.stats.av.StatisticsSenderPeriodicUpdater

class StopUpdatesListener(private val statisticsSenderPeriodicUpdater: StatisticsSenderPeriodicUpdater, eventBus: EventBus) : EventListener<Any> {

    init {
        eventBus.register(StateUnprepared::class.java, this)
        eventBus.register(StoppingState::class.java, this)
    }

    override fun invoke(payload: Any) {
        statisticsSenderPeriodicUpdater.stopSendingUpdates()
    }

}
