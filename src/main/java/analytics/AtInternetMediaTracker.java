/*
 * Forwards app analytics callbacks to the AT Internet Tracker held inside an AnalyticsTracker.
 * Page views become Screen hits with chapters and custom variables, user actions become named
 * events, and playback callbacks drive the RichMedia object's pause, seek, buffer and stop hits.
 * Views, user actions, playback events and heartbeats return early unless isReady holds, which
 * needs onStart to set initialized and then start to set started. Shared state lives on the
 * AnalyticsTracker: default properties, screen name, user id, level2 value and the stored play
 * URL. Later view, action and heartbeat hits reuse what earlier calls stored there.
 */
package analytics;

import android.util.SparseIntArray;

import app.compose.BitFlags;
import tracking.EventListener;
import tracking.MediaEvent;
import app.playback5.MediaContent;
import app.ripple.SessionInfo;
import app.config.DispatchingHandler;
import app.util5.Destination2;
import app.util5.EnumMappingsKt;

import com.atinternet.tracker.Audio;
import com.atinternet.tracker.CustomVar;
import com.atinternet.tracker.Privacy;
import com.atinternet.tracker.RichMedia;
import com.atinternet.tracker.Screen;
import com.atinternet.tracker.Tracker;
import com.atinternet.tracker.Video;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import thumbnail.UiUtils;

public final class AtInternetMediaTracker implements EventListener {
    public AnalyticsTracker tracker;
    /**
     * Set by onStart and cleared by onStop; together with started it forms the isReady gate.
     */
    public Boolean initialized;
    /**
     * Set by start only after onStart has run; nothing in this class resets it, so after onStop a
     * new onStart alone makes the tracker ready again.
     */
    public Boolean started;
    /**
     * Only read by start, which logs it.
     */
    public HashMap config;
    public HashMap settings;
    public String appName;
    public String appType;
    public String mediaPlayerName;
    public String mediaPlayerVersion;
    public int heartbeatDelay;
    /**
     * Cleared by onEnd; clearMedia reads it to decide whether a stop hit is still owed.
     */
    public Boolean playing;
    /**
     * Cancelled and dropped by onEnd, so no scheduled heartbeat task keeps running after a stop.
     */
    public Timer heartbeatTimer;

    @Override
    public final void onStart() {
        this.initialized = true;
    }

    @Override
    public final void onStop() {
        if (!isReady()) {
            return;
        }
        // clearMedia runs while the tracker is still ready, because it returns early once
        // initialized is false.
        this.clearMedia();
        this.initialized = false;
    }

    @Override
    public final void optOut() {
        // Turns off sending hits for an opted-out visitor, then records the opt-out through
        // Privacy.
        this.tracker.tracker.setSendHitWhenOptOutEnabled(false, null, true);
        Privacy.setVisitorOptOut();
    }

    @Override
    public final String getAppsFlyerUid() {
        return null;
    }

    @Override
    public final void setAtiSessionId(String clientId) {
        this.tracker.setIdClient(clientId);
    }

    @Override
    public final String getAtiSessionId() {
        Tracker atTracker = this.tracker.tracker;
        String sessionId = null;
        Map lifecycleMetrics;
        HashMap metrics;
        // The lifecycle metrics are copied into a HashMap before the lookup; with no SDK tracker,
        // no metrics or no sessionId entry, the method returns null.
        if (atTracker != null && (lifecycleMetrics = atTracker.getLifecycleMetrics()) != null) {
            metrics = new HashMap<>(lifecycleMetrics);
        } else {
            metrics = null;
        }
        return metrics != null && metrics.get("sessionId") != null ? metrics.get("sessionId").toString() : sessionId;
    }

    @Override
    public final void addLabels(HashMap properties) {
        this.tracker.applyProperties(properties);
    }

    @Override
    public final void appForegrounded(HashMap properties) {
    }

    @Override
    public final void appBackgrounded(HashMap properties) {
    }

    @Override
    public final void setAppsFlyerUid(String label) {
    }

    @Override
    public final void viewEvent(String label, HashMap properties) {
        if (!isReady()) {
            return;
        }
        // The caller's own map gains echo_event=view, which then goes out with the other
        // properties.
        if (properties != null) {
            properties.put("echo_event", "view");
        }
        AnalyticsTracker analyticsTracker = this.tracker;
        // The label is kept as screenName, which later user actions send as their general
        // placement.
        analyticsTracker.screenName = label;
        Screen screen = analyticsTracker.tracker.Screens().add(label);
        HashMap allProperties = new HashMap<>();
        // Defaults go in first, so a caller property with the same key replaces the default.
        allProperties.putAll(analyticsTracker.defaultProperties);
        if (properties != null) {
            allProperties.putAll(properties);
        }
        HashMap params = new HashMap<>();
        String section = DispatchingHandler.cleanTitle((String) allProperties.get("section"));
        if (section != null && !section.isEmpty()) {
            // The section holds up to three "::"-separated chapter levels
            String[] chapters = section.split("::");
            // For example "news::uk::politics" sets chapters news, uk and politics; a fourth level
            // is ignored.
            if (chapters.length > 0) {
                screen.setChapter1(chapters[0]);
            }
            if (chapters.length > 1) {
                screen.setChapter2(chapters[1]);
            }
            if (chapters.length > 2) {
                screen.setChapter3(chapters[2]);
            }
            allProperties.remove("section");
        }
        // Trace moves from the properties into the hit params instead of becoming a custom
        // variable.
        String trace = (String) allProperties.get("trace");
        if (trace != null && !trace.isEmpty()) {
            params.put("trace", trace);
            allProperties.remove("trace");
        }
        String campaign = (String) allProperties.get("campaign");
        if (campaign != null && !campaign.isEmpty()) {
            screen.Campaign(campaign);
            allProperties.remove("campaign");
        }
        for (Map.Entry entry : (Set<Map.Entry>) allProperties.entrySet()) {
            // Null and empty values are skipped; each value is cast to String, so the maps must
            // hold strings.
            if (entry.getValue() != null && !((String) entry.getValue()).isEmpty()) {
                String value = DispatchingHandler.cleanTitle((String) entry.getValue());
                try {
                    int customVar = EnumMappingsKt.customVarFromKey((String) entry.getKey());
                    // When the mapping matches flag 3, the cleaned value gets the app_category
                    // prefix: category sport and value news are sent as [sport-news].
                    if (BitFlags.matches(customVar, 3)) {
                        String appCategory = (String) allProperties.get("app_category");
                        if (appCategory != null && !appCategory.isEmpty()) {
                            value = appCategory + "-" + value;
                        }
                    }
                    screen.CustomVars().add(EnumMappingsKt.customVarIndex(customVar), "[" + value + "]", CustomVar.CustomVarType.App);
                } catch (IllegalArgumentException e) {
                    // Keys without a custom variable are sent as plain hit params
                    String key = (String) entry.getKey();
                    params.put(key, DispatchingHandler.cleanTitle((String) entry.getValue()));
                }
            }
        }
        // The params built above are applied before the view is sent; interval comes from
        // setProducerId, and deviceId replaces any id set through setAtiSessionId.
        analyticsTracker.setParams(params, false);
        screen.setLevel2(analyticsTracker.interval);
        analyticsTracker.setIdClient(analyticsTracker.deviceId);
        screen.sendView();
        UiUtils.checkLogLevel(1, String.format("Sending View Event with name: %s", screen.getName()));
        analyticsTracker.screen = screen;
    }

    @Override
    public final void userActionEvent(String category, String label, HashMap properties) {
        if (!isReady()) {
            return;
        }
        // A missing map is replaced so the echo fields can be added; a map that is passed in is
        // changed in place.
        if (properties == null) {
            properties = new HashMap();
        }
        properties.put("echo_event", "userAct");
        properties.put("event_category", category);
        properties.put("event_action", label);
        AnalyticsTracker analyticsTracker = this.tracker;
        Object isBackground = properties.get("is_background");
        // Any one of these five keys with a non-null value, even an empty string, selects the
        // publisher event path.
        if (isBackground != null || properties.get("personalisation") != null || properties.get("metadata") != null
                || properties.get("source") != null || properties.get("result") != null) {
            // Events carrying publisher fields are sent as on-site ad events
            String eventName = properties.get("is_background") != null
                    && ((String) properties.get("is_background")).equals("true")
                    ? "publisher.display" : "publisher.click";
            HashMap<String, Object> eventProperties = new HashMap<>();
            String eventCategory = (String) properties.get("event_category");
            String eventAction = (String) properties.get("event_action");
            if (eventAction == null || eventAction.isEmpty()) {
                eventAction = "unknown";
            }
            // Action and category join with a tilde, so action tap and category promo give
            // tap~promo; an empty or missing action becomes unknown.
            String creation = eventCategory != null && !eventCategory.isEmpty()
                    ? eventAction + "~" + eventCategory : eventAction;
            eventProperties.put("onsitead_creation", DispatchingHandler.cleanTitle(creation));
            eventProperties.put("onsitead_campaign", analyticsTracker.encodedValueOr("container", "Application", properties));
            eventProperties.put("onsitead_variant", analyticsTracker.encodedValueOr("personalisation", "", properties));
            eventProperties.put("onsitead_format", analyticsTracker.encodedValueOr("metadata", "", properties));
            // The placement fields reuse the screen name from the last viewEvent and the user id
            // kept by updateUser, which is empty after sign-out.
            eventProperties.put("onsitead_general_placement", DispatchingHandler.cleanTitle(analyticsTracker.screenName));
            eventProperties.put("onsitead_advertiser", analyticsTracker.encodedValueOr("source", "", properties));
            eventProperties.put("onsitead_url", analyticsTracker.encodedValueOr("result", "unknown", properties));
            String userId = !analyticsTracker.userId.equals("") ? analyticsTracker.userId : "";
            eventProperties.put("onsitead_detailed_placement", DispatchingHandler.cleanTitle(userId));
            Tracker atTracker = analyticsTracker.tracker;
            // Without an SDK tracker the event is built but not sent.
            if (atTracker != null) {
                atTracker.Events().add(eventName, eventProperties);
                analyticsTracker.tracker.dispatch();
                UiUtils.checkLogLevel(1, "Sending custom event");
            }
        } else {
            // Plain events merge defaults with the caller properties, clean every value and are
            // named category.action, for example menu.open.
            HashMap allProperties = new HashMap<>();
            allProperties.putAll(analyticsTracker.defaultProperties);
            allProperties.putAll(properties);
            HashMap sanitized = new HashMap<>();
            for (Map.Entry entry : (Set<Map.Entry>) allProperties.entrySet()) {
                sanitized.put((String) entry.getKey(), DispatchingHandler.cleanTitle((String) entry.getValue()));
            }
            String eventName = (String) properties.get("event_category") + "." + (String) properties.get("event_action");
            HashMap eventProperties = new HashMap<>();
            eventProperties.putAll(sanitized);
            Tracker atTracker = analyticsTracker.tracker;
            if (atTracker != null) {
                atTracker.Events().add(eventName, eventProperties);
                analyticsTracker.tracker.dispatch();
                UiUtils.checkLogLevel(1, "Sending custom event");
            }
        }
    }

    @Override
    public final void onEssFailure() {
    }

    @Override
    public final void setPlayerVersion(String version) {
        this.mediaPlayerVersion = version;
    }

    @Override
    public final void clearCache() {
        Tracker atTracker = this.tracker.tracker;
        if (atTracker != null) {
            atTracker.Offline().delete();
        }
        UiUtils.checkLogLevel(1, "Clearing cache: This will not cached events");
    }

    @Override
    public final void setMediaLength(long duration) {
        if (!isReady()) {
            return;
        }
        // The duration is stored in settings first and read back through getDurationSeconds for a
        // Video or Audio; other media types only update settings.
        Long length = duration;
        AnalyticsTracker analyticsTracker = this.tracker;
        analyticsTracker.settings.setDuration(length);
        RichMedia richMedia = analyticsTracker.richMedia;
        if (richMedia != null) {
            if (richMedia instanceof Video) {
                ((Video) richMedia).setDuration(analyticsTracker.settings.getDurationSeconds());
            } else if (richMedia instanceof Audio) {
                ((Audio) richMedia).setDuration(analyticsTracker.settings.getDurationSeconds());
            }
        }
    }

    @Override
    public final void changeMedia(MediaContent media, long start, long end) {
        // The new media is recorded, the previous playback gets a stop hit at end, then setMedia
        // and onPlay are called for the new media with start.
        this.currentMedia = media;
        this.onEnd(end, null);
        this.setMedia(media);
        this.onPlay(start, null);
    }

    public MediaContent currentMedia;

    @Override
    public final void onMediaEvent(MediaEvent mediaEvent) {
    }

    @Override
    public final void removeLabels(Set params) {
        AnalyticsTracker analyticsTracker = this.tracker;
        // For each key the SDK parameter is unset and the default property dropped; the default is
        // dropped even when there is no SDK tracker, and the bbc_content_type key also deletes the
        // content_type prop.
        for (String key : (Set<String>) params) {
            Tracker atTracker = analyticsTracker.tracker;
            if (atTracker != null) {
                atTracker.unsetParam(key);
                if (key.equals("bbc_content_type")) {
                    analyticsTracker.tracker.delProp("content_type");
                }
            }
            analyticsTracker.defaultProperties.remove(key);
        }
    }

    @Override
    public final void setMedia(MediaContent media) {
        // Waits in AtInternetMediaTrackerRoles.java: it reads members MediaContent, Destination2 and
        // the SDK stand-in do not hold.
    }

    @Override
    public final void onPlay(long position, HashMap params) {
        // Waits in AtInternetMediaTrackerRoles.java: it reads members MediaContent, Destination2 and
        // the SDK stand-in do not hold.
    }

    @Override
    public final void onPause(long position, HashMap params) {
        if (!isReady()) {
            return;
        }
        // The given params are applied before the hit; richMedia must already exist, as it does
        // for seek and buffer below.
        this.tracker.setParams(params, false);
        this.tracker.richMedia.sendPause();
        UiUtils.checkLogLevel(1, "Sending Pause Event");
    }

    @Override
    public final void propertyEvent(long position, HashMap params) {
        if (!isReady()) {
            return;
        }
        this.tracker.setParams(params, false);
        this.tracker.richMedia.sendMove();
        UiUtils.checkLogLevel(1, "Sending Seek Event");
    }

    @Override
    public final void onBuffer(long position, HashMap params) {
        if (!isReady()) {
            return;
        }
        this.tracker.setParams(params, false);
        this.tracker.richMedia.sendInfo(true);
        UiUtils.checkLogLevel(1, "Sending Buffer Event");
    }

    @Override
    public final void onEnd(long position, HashMap params) {
        if (!isReady()) {
            return;
        }
        // Playback is marked stopped and the heartbeat cancelled before the stop hit, so a later
        // clearMedia does not send a second stop.
        this.playing = false;
        Timer timer = this.heartbeatTimer;
        if (timer != null) {
            timer.cancel();
            this.heartbeatTimer = null;
        }
        this.tracker.setParams(params, false);
        this.tracker.richMedia.sendStop();
        UiUtils.checkLogLevel(1, "Sending Stop Event");
    }

    @Override
    public final void clearMedia() {
        // Without current media the call returns at once, so a second clearMedia does nothing.
        if (!isReady() || this.currentMedia == null) {
            return;
        }
        if (this.playing) {
            // An ongoing playback is stopped at position 0 before its settings are dropped.
            this.onEnd(0L, null);
        }
        this.tracker.settings = null;
        UiUtils.checkLogLevel(1, "Media Cleared");
        this.currentMedia = null;
    }

    @Override
    public final boolean usesPrimaryValues() {
        return true;
    }

    @Override
    public final void updateUser(SessionInfo sessionInfo) {
        boolean sessionActive = sessionInfo.isSignedIn();
        int status = sessionInfo.identityType();
        AnalyticsTracker analyticsTracker = this.tracker;
        // A signed-in session that does not match flag 3 sends its user id. Otherwise a session
        // with no user, or one matching flag 3, clears the identified visitor and user_id, and any
        // other session is sent as unidentified-user.
        if (!sessionActive || BitFlags.matches(status, 3)) {
            if (!sessionInfo.hasUser || BitFlags.matches(sessionInfo.identityType(), 3)) {
                Tracker atTracker = analyticsTracker.tracker;
                if (atTracker != null) {
                    atTracker.IdentifiedVisitor().unset();
                    analyticsTracker.tracker.delProp("user_id");
                    analyticsTracker.userId = "";
                    UiUtils.checkLogLevel(1, "Removed User Id");
                }
            } else {
                analyticsTracker.setUserId("unidentified-user");
            }
        } else {
            analyticsTracker.setUserId((String) sessionInfo.userId);
        }
    }


    @Override
    public final void start() {
        // A second start, or one before onStart, does nothing.
        if (this.initialized && !this.started) {
            this.started = true;
            UiUtils.checkLogLevel(1, String.format("ATI Tracker started with config: %s", this.config.toString()));
        }
    }

    @Override
    public final void setSessionId(String customVarKey) {
    }

    @Override
    public final void setProducerId(int flags) {
        // Stored as the level2 value that the next viewEvent sends.
        this.tracker.interval = flags;
    }

    @Override
    public final void onTimer(String timerName, long position) {
        if (!isReady()) {
            return;
        }
        // Only the echo_hb_5 timer does any work; other timer names are ignored.
        if (timerName.equals("echo_hb_5")) {
            AnalyticsTracker analyticsTracker = this.tracker;
            if (analyticsTracker.dispatcher != null) {
                String lastHit = analyticsTracker.playUrl;
                if (lastHit != null && !lastHit.isEmpty()) {
                    // Resend the last play hit as a keepalive refresh with a fresh timestamp
                    String previousHit = analyticsTracker.playUrl;
                    long timestamp = System.currentTimeMillis() / 1000L;
                    // For example a=play&prich=abc&ts=12&m1=0 becomes
                    // a=refresh&ts=<now>&m1=<duration>: the prich and s2rich params are removed
                    // with their trailing &, ts gets the current epoch seconds, and m1 gets the
                    // media duration when richMedia exists.
                    String refreshHit = previousHit.replaceAll("a=play", "a=refresh")
                            .replaceAll("(prich|s2rich)=([a-zA-Z0-9%]*)&", "")
                            .replaceAll("ts=[0-9.]*", "ts=" + timestamp);
                    String hit = analyticsTracker.richMedia != null
                            ? refreshHit.replaceAll("m1=[0-9.]*", "m1=" + analyticsTracker.richMedia.getDuration()) : refreshHit;
                    analyticsTracker.dispatcher.send(hit);
                    UiUtils.checkLogLevel(1, "Sending keepalive");
                }
            }
            // Logged whenever the name matches, even when no keepalive hit was sent.
            UiUtils.checkLogLevel(1, "Performed 5 secone heartbeat");
        }
    }

    @Override
    public final void setPlayerName(String playerName) {
        this.mediaPlayerName = playerName;
    }

    @Override
    public final void setDestination(Destination2 destination) {
        // Waits in AtInternetMediaTrackerRoles.java: it reads members MediaContent, Destination2 and
        // the SDK stand-in do not hold.
    }

    @Override
    public final void onError(String key) {
    }

    public final Boolean isReady() {
        return initialized && started;
    }

}
