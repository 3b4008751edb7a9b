// Stand-in for the Airship push SDK (com.urbanairship), which no public registry serves: only the
// members this app calls. Events are kept in memory in the order added and, with a push server
// (analyticsUrl), sent there (POST events) with the channel id; nothing is recorded while the
// analytics feature is disabled.
package com.urbanairship.analytics;

import com.urbanairship.PushServer;
import com.urbanairship.channel.AirshipChannel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.function.Supplier;

import com.urbanairship.PrivacyManager;
import com.urbanairship.UALog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Analytics {

    private final PrivacyManager privacyManager;
    private final List<CustomEvent> events = new ArrayList<>();

    private final String analyticsUrl;
    private final Supplier<AirshipChannel> channel;

    public Analytics(PrivacyManager privacyManager, String analyticsUrl, Supplier<AirshipChannel> channel) {
        this.privacyManager = privacyManager;
        this.analyticsUrl = analyticsUrl;
        this.channel = channel;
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
        PushServer.post(analyticsUrl == null ? null : analyticsUrl + "events", () -> {
            try {
                return new JSONObject().put("channel_id", channel.get().getId()).put("name", event.getEventName())
                        .put("properties", new JSONObject(event.getProperties()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }, null);
    }

    public List<CustomEvent> getEvents() {
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }
}
