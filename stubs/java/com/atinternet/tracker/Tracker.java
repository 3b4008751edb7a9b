// Stand-in for the AT Internet tracker SDK (com.atinternet.tracker; no public registry serves it):
// only the members this app calls. A tracker sends each hit (a screen view, an event, a media
// action) as one GET to its collection address, its parameters and properties as the query: the
// configuration's domain as the address when it names a scheme (http://host:port/path), else
// https://<logSSL>.<domain>; then its pixelPath. Hits are sent in order on a thread of their own
// and reported to the listener (sendDidEnd); in the offline mode "always" they are kept instead
// (Offline().delete() drops them), as they are while the visitor has opted out.
package com.atinternet.tracker;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Tracker {

    public enum OfflineMode { required, always, never }

    private final String collectUrl;
    private final LinkedHashMap<String, String> persistentParams = new LinkedHashMap<>();
    private final LinkedHashMap<String, String> hitParams = new LinkedHashMap<>();
    private final LinkedHashMap<String, String> props = new LinkedHashMap<>();
    private final HashMap<String, Object> lifecycle = new HashMap<>();
    private final ExecutorService thread = Executors.newSingleThreadExecutor();
    final ArrayList<String> kept = new ArrayList<>();
    private final ArrayList<Event> events = new ArrayList<>();
    private TrackerListener listener;
    private OfflineMode offlineMode = OfflineMode.required;
    boolean sendWhenOptedOut = true;
    private int siteId;

    Tracker(Map<String, Object> configuration) {
        String domain = String.valueOf(configuration.get("domain"));
        String base = domain.contains("://") ? domain : "https://" + configuration.get("logSSL") + "." + domain;
        collectUrl = base + configuration.get("pixelPath");
        lifecycle.put("sessionId", UUID.randomUUID().toString());
    }

    public MediaPlayers Players() {
        return new MediaPlayers(this);
    }

    public Screens Screens() {
        return new Screens(this);
    }

    public Events Events() {
        return new Events(this);
    }

    public Offline Offline() {
        return new Offline(this);
    }

    public IdentifiedVisitor IdentifiedVisitor() {
        return new IdentifiedVisitor(this);
    }

    public void setListener(TrackerListener listener) {
        this.listener = listener;
    }

    public void setHashUserIdEnabled(boolean enabled, SetConfigCallback callback, boolean sync) {
    }

    public void setOfflineMode(OfflineMode mode, SetConfigCallback callback) {
        offlineMode = mode;
    }

    public void setSendHitWhenOptOutEnabled(boolean enabled, SetConfigCallback callback, boolean sync) {
        sendWhenOptedOut = enabled;
    }

    public void setLog(String log, SetConfigCallback callback) {
    }

    public void setSecuredLog(String log, SetConfigCallback callback) {
    }

    public void setSiteId(int siteId, SetConfigCallback callback) {
        this.siteId = siteId;
    }

    public void setDomain(String domain, SetConfigCallback callback) {
    }

    /** A parameter of every later hit (persistent) or of the next hit only. */
    public synchronized Tracker setParam(String key, String value, ParamOption options) {
        (options != null && options.persistent ? persistentParams : hitParams).put(key, value);
        return this;
    }

    public synchronized void unsetParam(String key) {
        persistentParams.remove(key);
        hitParams.remove(key);
    }

    public synchronized Tracker setProp(String key, String value, boolean persistent) {
        props.put(key, value);
        return this;
    }

    public synchronized void delProp(String key) {
        props.remove(key);
    }

    public Map<String, Object> getLifecycleMetrics() {
        return lifecycle;
    }

    /** Sends the events added since the last dispatch, one hit each. */
    public void dispatch() {
        ArrayList<Event> pending;
        synchronized (this) {
            pending = new ArrayList<>(events);
            events.clear();
        }
        for (Event event : pending) {
            LinkedHashMap<String, String> hit = new LinkedHashMap<>();
            hit.put("event", event.name);
            for (Map.Entry<String, Object> property : event.properties.entrySet()) {
                hit.put("event_" + property.getKey(), String.valueOf(property.getValue()));
            }
            send(hit);
        }
    }

    synchronized void addEvent(Event event) {
        events.add(event);
    }

    /** Sends one hit: its own values, then the tracker's parameters and properties. */
    void send(Map<String, String> values) {
        LinkedHashMap<String, String> all = new LinkedHashMap<>();
        synchronized (this) {
            if (siteId != 0) {
                all.put("s", String.valueOf(siteId));
            }
            all.putAll(values);
            all.putAll(persistentParams);
            all.putAll(hitParams);
            hitParams.clear();
            for (Map.Entry<String, String> prop : props.entrySet()) {
                all.put("prop_" + prop.getKey(), prop.getValue());
            }
        }
        StringBuilder url = new StringBuilder(collectUrl);
        for (Map.Entry<String, String> value : all.entrySet()) {
            if (value.getValue() != null) {
                url.append(url.indexOf("?") < 0 ? '?' : '&').append(encode(value.getKey())).append('=')
                        .append(encode(value.getValue()));
            }
        }
        String hit = url.toString();
        if (offlineMode == OfflineMode.always || (Privacy.optedOut && !sendWhenOptedOut)) {
            synchronized (this) {
                kept.add(hit);
            }
            return;
        }
        thread.execute(() -> {
            boolean sent = false;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(hit).openConnection();
                sent = connection.getResponseCode() < 400;
                connection.disconnect();
            } catch (Exception e) {
                sent = false;
            }
            if (listener != null) {
                listener.sendDidEnd(sent ? TrackerListener.HitStatus.Success : TrackerListener.HitStatus.Failed, hit);
            }
        });
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
