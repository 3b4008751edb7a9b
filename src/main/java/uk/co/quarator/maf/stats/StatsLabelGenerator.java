/*
 * Callback that writes labels for an event into a map the caller supplies. NULL is the no-op
 * generator used when no generator is registered for an event type.
 */
package uk.co.quarator.maf.stats;

import java.util.Map;

import uk.co.quarator.maf.eventbus.MAFEventBus;

public interface StatsLabelGenerator {

    public static final StatsLabelGenerator NULL = new StatsLabelGenerator() {
        @Override
        public void populateStatsLabels(MAFEventBus.Event event, Map<String, String> statsLabels) {
        }
    };

    void populateStatsLabels(MAFEventBus.Event event, Map<String, String> statsLabels);
}
