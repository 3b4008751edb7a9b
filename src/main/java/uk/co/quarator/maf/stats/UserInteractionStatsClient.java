/*
 * Bridges UserInteractionStatisticsProvider onto the event bus: each tracked UIAction is announced
 * as a UserActionStatEvent, which StatsEventConsumer then reports through its StatsClient.
 */
package uk.co.quarator.maf.stats;

import java.util.HashMap;
import java.util.Map;

import uistats.UIAction;

import uk.co.quarator.smpan.stats.ui.UserInteractionStatisticsProvider;

public class UserInteractionStatsClient implements UserInteractionStatisticsProvider {

    @Override
    public void trackAction(UIAction cps, Map<String, String> labels) {
        String actionType = cps.actionType;
        String actionName = cps.actionName;
        // The cast requires the caller's labels to be a HashMap, and that same map is later
        // mutated when the listener prefixes "name".
        HashMap<String, String> eventLabels = (HashMap) labels;
        UserActionStatEvent.event(actionType, actionName, eventLabels).announce();
    }
}
