/*
 * Announces a click stat event for a link, with parameters that depend on whether the URL belongs
 * to the site's own domain.
 */
package app.core;

import java.util.HashMap;

import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.stats.UserActionStatEvent;

public abstract class LinkTracker {
    public static void trackExternalLinkClick(String appName, String url, MAFEventBus eventBus) {
        // Own-domain links send StatParams holding the URL as "result"; all other links send the
        // URL under "extlink_URL".
        if (url.contains("quarator.co.uk")) {
            eventBus.announce(UserActionStatEvent.event("click", appName, new StatParams(url)));
            return;
        }
        HashMap<String, String> props = new HashMap<>();
        props.put("extlink_URL", url);
        eventBus.announce(UserActionStatEvent.event("click", appName, props));
    }
}
