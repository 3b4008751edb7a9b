// Stand-in for the audience-measurement stream library (de.spring.mobile; no public registry serves
// it): only the members this app calls. One instance a site and application; whether measured
// streams wait offline. The app tracks no stream through it (its adapter, app.spring, is told none),
// so it sends nothing.
package de.spring.mobile;

import android.content.Context;

import java.util.HashMap;

public final class SpringStreams {

    private static final HashMap<String, SpringStreams> INSTANCES = new HashMap<>();

    private final String site;
    private final String application;
    private boolean offlineMode;

    private SpringStreams(String site, String application) {
        this.site = site;
        this.application = application;
    }

    public static synchronized SpringStreams getInstance(String site, String application, Context context) {
        String key = site + "/" + application;
        SpringStreams instance = INSTANCES.get(key);
        if (instance == null) {
            instance = new SpringStreams(site, application);
            INSTANCES.put(key, instance);
        }
        return instance;
    }

    public void setOfflineMode(boolean offlineMode) {
        this.offlineMode = offlineMode;
    }

    public boolean isOfflineMode() {
        return offlineMode;
    }
}
