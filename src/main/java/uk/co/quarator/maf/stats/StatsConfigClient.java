package uk.co.quarator.maf.stats;

import java.util.ArrayList;
import java.util.List;

import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.events.StatsSwitchEvent;

/**
 * setStatsStorageHandler must be called before addCallback or any StatsSwitch event or produce
 * request. Until then the handler is null and those paths throw.
 */
public class StatsConfigClient implements StatsConfigHandler {


    private StatsStorageHandler statsStorageHandler;
    List<StatsEnabledCallback> callbacks = new ArrayList<>();

    private final MAFEventBus.Consumer statsSwitchEventConsumer = new MAFEventBus.Consumer() {
        @Override
        public void eventReceived(MAFEventBus.Event event) {
            // State is saved once per callback. With no callbacks registered, a switch event is
            // not saved at all. The payload must hold a Boolean under "statsSwitchEnabled",
            // because a missing value fails on unboxing.
            for (StatsEnabledCallback callback : callbacks) {
                if ((boolean) event.payload.get("statsSwitchEnabled")) {
                    callback.statsEnabled((String) event.payload.get("sourcePage"), true);
                    getStatsStorageHandler(StatsConfigClient.this).saveState(true);
                } else {
                    callback.statsDisabled();
                    getStatsStorageHandler(StatsConfigClient.this).saveState(false);
                }

            }
        }
    };

    public StatsConfigClient() {
        // Each instance registers itself on the shared bus as both consumer and producer for
        // "StatsSwitch".
        MAFEventBus.getInstance().register("StatsSwitch", statsSwitchEventConsumer);
        MAFEventBus.getInstance().registerProvider("StatsSwitch", producer);
    }

    private static StatsStorageHandler getStatsStorageHandler(StatsConfigClient statsConfigClient) {
        return statsConfigClient.statsStorageHandler;
    }

    @Override
    public void addCallback(StatsEnabledCallback callback) {
        callbacks.add(callback);
        // Every registered callback is told the current state again, not just the new one.
        // requiresRefresh is false and sourcePage is null here.
        if (statsStorageHandler.getStatsEnabled()) {
            for (StatsEnabledCallback statsEnabledCallback : callbacks) {
                statsEnabledCallback.statsEnabled(null, false);
            }
        } else {
            for (StatsEnabledCallback statsEnabledCallback : callbacks) {
                statsEnabledCallback.statsDisabled();
            }
        }
    }


    private final MAFEventBus.Producer producer = new MAFEventBus.Producer() {
        @Override
        public void produceEvent(Callback callback) {
            // Only the disabled state is produced. When stats are enabled, the callback is never
            // called.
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
