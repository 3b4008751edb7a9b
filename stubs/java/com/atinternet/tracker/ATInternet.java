// Stand-in for the AT Internet tracker SDK (com.atinternet.tracker; no public registry serves it):
// only the members this app calls. Hands out the trackers, one a name.
package com.atinternet.tracker;

import java.util.HashMap;

public final class ATInternet {

    private static final ATInternet INSTANCE = new ATInternet();
    private final HashMap<String, Tracker> trackers = new HashMap<>();

    public static ATInternet getInstance() {
        return INSTANCE;
    }

    /** The tracker of that name, made with the configuration (log, logSSL, domain, pixelPath). */
    public synchronized Tracker getTracker(String name, HashMap<String, Object> configuration) {
        Tracker tracker = trackers.get(name);
        if (tracker == null) {
            tracker = new Tracker(configuration);
            trackers.put(name, tracker);
        }
        return tracker;
    }
}
