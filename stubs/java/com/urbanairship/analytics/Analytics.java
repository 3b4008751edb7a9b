// Stand-in for the Airship push SDK (com.urbanairship), which no public registry serves: only the
// members this app calls. Events are kept in memory in the order added (there is no upload
// server); nothing is recorded while the analytics feature is disabled.
package com.urbanairship.analytics;

import com.urbanairship.PrivacyManager;
import com.urbanairship.UALog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Analytics {

    private final PrivacyManager privacyManager;
    private final List<CustomEvent> events = new ArrayList<>();

    public Analytics(PrivacyManager privacyManager) {
        this.privacyManager = privacyManager;
    }

    public void addEvent(CustomEvent event) {
        if (!privacyManager.isEnabled(PrivacyManager.FEATURE_ANALYTICS)) {
            UALog.d("Analytics disabled, ignoring event " + event.getEventName());
            return;
        }
        synchronized (events) {
            events.add(event);
        }
        UALog.d("Analytics - event added: " + event.getEventName() + " " + event.getProperties());
    }

    public List<CustomEvent> getEvents() {
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }
}
