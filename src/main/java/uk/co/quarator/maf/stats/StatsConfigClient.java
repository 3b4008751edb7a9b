/*
 * Keeps the stats on/off setting in step with StatsSwitch events on the event bus: the constructor
 * registers a consumer that saves each switch value and tells every callback, and a producer that
 * offers a disabled event when storage says stats are off. setStatsStorageHandler must be called
 * before addCallback or any StatsSwitch event arrives, because both read the storage handler
 * without a null check. A callback added later is told the stored state at once, so it need not
 * wait for the next switch.
 */
package uk.co.quarator.maf.stats;

import java.util.ArrayList;
import java.util.List;

import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.events.StatsSwitchEvent;

public class StatsConfigClient implements StatsConfigHandler {


    private StatsStorageHandler statsStorageHandler;
    /**
     * Callbacks are kept in the order added, with no removal and no duplicate check, so a callback
     * added twice is told twice per event.
     */
    List<StatsEnabledCallback> callbacks = new ArrayList<>();

    private final MAFEventBus.Consumer statsSwitchEventConsumer = new MAFEventBus.Consumer() {
        @Override
        public void eventReceived(MAFEventBus.Event event) {
            // State is saved once per event, whether or not callbacks are registered. The payload
            // must hold a Boolean under "statsSwitchEnabled",
            // because a missing value fails on unboxing.
            boolean enabled = (boolean) event.payload.get("statsSwitchEnabled");
            getStatsStorageHandler(StatsConfigClient.this).saveState(enabled);
            for (StatsEnabledCallback callback : callbacks) {
                if (enabled) {
                    callback.statsEnabled((String) event.payload.get("sourcePage"), true);
                } else {
                    callback.statsDisabled();
                }

            }
        }
    };

    public StatsConfigClient() {
        // Both registrations happen in the constructor, before setStatsStorageHandler can run, so
        // the storage handler must be set before the bus delivers an event or asks the producer.
        MAFEventBus.getInstance().register("StatsSwitch", statsSwitchEventConsumer);
        MAFEventBus.getInstance().registerProvider("StatsSwitch", producer);
    }

    private static StatsStorageHandler getStatsStorageHandler(StatsConfigClient statsConfigClient) {
        return statsConfigClient.statsStorageHandler;
    }

    @Override
    public void addCallback(StatsEnabledCallback callback) {
        callbacks.add(callback);
        // Only the new callback is told the current state.
        // requiresRefresh is false and sourcePage is null here.
        if (statsStorageHandler.getStatsEnabled()) {
            callback.statsEnabled(null, false);
        } else {
            callback.statsDisabled();
        }
    }


    private final MAFEventBus.Producer producer = new MAFEventBus.Producer() {
        @Override
        public void produceEvent(Callback callback) {
            // Nothing is produced while storage reports stats enabled, so only the disabled state
            // is ever offered to the bus.
            if (!StatsConfigClient.getStatsStorageHandler(StatsConfigClient.this).getStatsEnabled()) {
                callback.eventProduced(StatsSwitchEvent.event(null, false));
            }
        }
    };

    @Override
    public void setStatsStorageHandler(StatsStorageHandler statsStorageHandler) {

        this.statsStorageHandler = statsStorageHandler;
    }
}
