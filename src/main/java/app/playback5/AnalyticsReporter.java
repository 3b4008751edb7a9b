package app.playback5;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.analytics2.AnalyticsHub;
import analytics.AnalyticsClient;
import analytics.Listener;
import app.analytics6.Defaults;
import app.core3.ServiceFactory;
import app.device.DeviceIdProvider;
import app.ripple.SessionInfo;
import echo.EchoStatsHandle;
import tracking.EventListener;
import initializers.EchoClientInitializer;
import setup.EchoBeaconSender;

/**
 * The stats client: it labels each event with the app's name, version, language and environment
 * and hands it to the stats SDK's beacon sender, and each event as it was given to its trackers
 * (listeners, on a thread of their own, one WebViewEventTask a tracker); it sends nothing while
 * stats are switched off, and pauses its session while the app is in the background. A play
 * request's AV statistics (stats.StatsReporter, its listener) send it their events, each recorded
 * as an "av" event with the AV labels, player, media and position.
 */
public class AnalyticsReporter implements EchoStatsHandle, AnalyticsClient {

    private static final String TAG = "EchoClient";

    public boolean isEnabled = true;
    public boolean isPaused;
    public boolean trackingRequested;
    public boolean isTracking;
    public HashMap<String, String> pendingSession;
    public HashMap<String, String> session;
    public final ArrayList<EventListener> listeners = new ArrayList<>();
    public Listener listener;

    private final HashMap<String, String> commonLabels = new HashMap<>();
    private final EchoBeaconSender beacons;
    private final ExecutorService trackerThread = Executors.newSingleThreadExecutor();
    /** The AV events' labels: those added, the player's name and version, the media's id and length. */
    private final HashMap<String, String> avLabels = new HashMap<>();

    public AnalyticsReporter(EchoClientInitializer initializer) {
        this.beacons = new EchoBeaconSender(initializer.context, initializer.maxQueuedEvents);
        String appName = initializer.context.getPackageName();
        String appVersion = "";
        try {
            PackageInfo info = initializer.context.getPackageManager().getPackageInfo(appName, 0);
            appVersion = info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "No package info for " + appName);
        }
        commonLabels.put("app_name", appName);
        commonLabels.put("app_version", appVersion);
        commonLabels.put("language", initializer.languageTag);
        commonLabels.put("environment", initializer.useTestEnvironment ? "test" : "live");
        addTrackers(initializer.context);
    }

    /**
     * The trackers the analytics hub builds from the stats config (the app's string array
     * "echo_trackers_config", "key=value" items, read by name as the SDK reads its settings: the
     * *.enabled keys pick them), each started and made a listener, for a signed-out user.
     */
    private void addTrackers(Context context) {
        int id = context.getResources().getIdentifier("echo_trackers_config", "array", context.getPackageName());
        if (id == 0) {
            return;
        }
        HashMap<String, String> config = new HashMap<>();
        for (String item : context.getResources().getStringArray(id)) {
            int split = item.indexOf('=');
            config.put(item.substring(0, split), item.substring(split + 1));
        }
        DeviceIdProvider deviceId = new DeviceIdProvider();
        deviceId.context = context;
        for (Object tracker : new AnalyticsHub(11).createTrackers(context, deviceId, config, Defaults.defaults,
                new ServiceFactory(context, 8))) {
            if (tracker instanceof EventListener) {
                ((EventListener) tracker).start();
                listeners.add((EventListener) tracker);
            }
        }
    }

    /**
     * The labels added to every later event. A session kept in pendingSession is started when the
     * app comes back to the foreground.
     */
    public void startSession(HashMap<String, String> sessionLabels) {
        session = sessionLabels;
    }

    /**
     * Tracking asked for while stats are off or paused starts once they are on and resumed.
     */
    public void startTracking() {
        if (isEnabled && !isPaused) {
            isTracking = true;
            trackingRequested = false;
        } else {
            trackingRequested = true;
        }
    }

    public void stopTracking() {
        isTracking = false;
        trackingRequested = false;
    }

    @Override
    public void appForegrounded(HashMap<String, String> labels) {
        isPaused = false;
        if (pendingSession != null) {
            session = pendingSession;
            pendingSession = null;
        }
        if (trackingRequested) {
            startTracking();
        }
        record("app_foregrounded", null, labels);
        if (isEnabled) {
            for (EventListener listener : new ArrayList<>(listeners)) {
                trackerThread.execute(() -> listener.appForegrounded(toParams(labels)));
            }
        }
    }

    @Override
    public void appBackgrounded(HashMap<String, String> labels) {
        record("app_backgrounded", null, labels);
        if (isEnabled) {
            for (EventListener listener : new ArrayList<>(listeners)) {
                trackerThread.execute(() -> listener.appBackgrounded(toParams(labels)));
            }
        }
        isPaused = true;
    }

    @Override
    public void userActionEvent(String actionType, String actionName, HashMap<String, String> labels) {
        HashMap<String, String> eventLabels = labels == null ? new HashMap<>() : new HashMap<>(labels);
        eventLabels.put("action_type", actionType);
        eventLabels.put("action_name", actionName);
        record("user_action", null, eventLabels);
        if (isEnabled) {
            for (EventListener listener : new ArrayList<>(listeners)) {
                trackerThread.execute(new WebViewEventTask(this, listener, actionType, actionName, labels, labels));
            }
        }
    }

    @Override
    public void viewEvent(String counterName, HashMap<String, String> labels) {
        record("view", counterName, labels);
        if (isEnabled) {
            for (EventListener listener : new ArrayList<>(listeners)) {
                trackerThread.execute(new WebViewEventTask(this, listener, counterName, labels, counterName, labels));
            }
        }
    }

    /** The user's signed-in state (app/analytics6 builds it on a sign-in or sign-out), handed to each tracker. */
    public void updateSessionInfo(SessionInfo sessionInfo) {
        for (EventListener listener : new ArrayList<>(listeners)) {
            trackerThread.execute(() -> listener.updateUser(sessionInfo));
        }
    }

    /** The labels a tracker gets: its own copy, taken when the event is delivered. */
    public static HashMap toParams(HashMap labels) {
        return labels == null ? null : new HashMap<String, String>(labels);
    }

    @Override
    public synchronized void removeLabel(String key) {
        avLabels.remove(key);
    }

    @Override
    public synchronized void addLabels(Map<String, String> labels) {
        avLabels.putAll(labels);
    }

    @Override
    public synchronized void setPlayerName(String name) {
        avLabels.put("player_name", name);
    }

    @Override
    public synchronized void setPlayerVersion(String version) {
        avLabels.put("player_version", version);
    }

    @Override
    public synchronized void setMedia(MediaContent media) {
        avLabels.put("media_id", String.valueOf(media.vpidTag.value));
    }

    @Override
    public synchronized void setMediaLength(long milliseconds) {
        avLabels.put("media_length", String.valueOf(milliseconds));
    }

    @Override
    public void playStateEvent(long position, Map<String, String> labels) {
        avEvent("play_state", position, labels);
    }

    @Override
    public void bufferingEvent(long position, Map<String, String> labels) {
        avEvent("buffering", position, labels);
    }

    @Override
    public void progressEvent(long position, Map<String, String> labels) {
        avEvent("progress", position, labels);
    }

    @Override
    public void stallEvent(long position, Map<String, String> labels) {
        avEvent("stall", position, labels);
    }

    @Override
    public void positionEvent(long position, Map<String, String> labels) {
        avEvent("position", position, labels);
    }

    private synchronized void avEvent(String name, long position, Map<String, String> labels) {
        HashMap<String, String> event = new HashMap<>(avLabels);
        if (labels != null) {
            event.putAll(labels);
        }
        event.put("av_position", String.valueOf(position));
        record("av", name, event);
    }

    private synchronized void record(String eventType, String counterName, HashMap<String, String> labels) {
        if (!isEnabled) {
            return;
        }
        HashMap<String, String> event = new HashMap<>(commonLabels);
        if (session != null) {
            event.putAll(session);
        }
        if (labels != null) {
            event.putAll(labels);
        }
        event.put("event_type", eventType);
        if (counterName != null) {
            event.put("counter_name", counterName);
        }
        Log.d(TAG, event.toString());
        beacons.send(event);
    }
}
