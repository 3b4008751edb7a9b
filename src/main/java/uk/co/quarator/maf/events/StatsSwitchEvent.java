/*
 * Creates a "StatsSwitch" event carrying the source page name and the switch state; the boolean is
 * autoboxed into the payload map, so readers get a Boolean back.
 */
package uk.co.quarator.maf.events;

import java.util.HashMap;

import uk.co.quarator.maf.eventbus.MAFEventBus;

public class StatsSwitchEvent {

    public static final String EVENT_TYPE = "StatsSwitch";
    public static final String KEY_STATS_SWITCH_ENABLED = "statsSwitchEnabled";
    public static final String KEY_SOURCE_PAGE = "sourcePage";

    public static MAFEventBus.Event event(final String sourcePageName, final boolean statsSwitchEnabled) {
        return new MAFEventBus.Event(EVENT_TYPE, new HashMap<String, Object>() {{
            put(KEY_SOURCE_PAGE, sourcePageName);
            put(KEY_STATS_SWITCH_ENABLED, statsSwitchEnabled);
        }});
    }

}
