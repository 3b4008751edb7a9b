package app.playback5;

import com.atinternet.tracker.Screen;

import analytics.AnalyticsTracker;
import analytics.AtInternetMediaTracker;
import analytics.appsflyer.AppsFlyerTracker;
import thumbnail.EchoLog;
import tracking.EventListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer task whose kind selects the target type. 0 flushes an AnalyticsReporter, 1 starts
 * AppsFlyer, 2 sends an AT Internet keep-alive, and any other value flushes cached events.
 */
public final class ScheduledTask extends TimerTask {
    public final int kind;
    public final Object target;

    public ScheduledTask(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                AnalyticsReporter analyticsReporter = (AnalyticsReporter) obj;
                try {
                    // The event is cleared only after every listener has seen it. If a listener
                    // throws, the clear is skipped and the same event is offered again on the next
                    // run.
                    if (analyticsReporter.pendingEvent != null) {
                        Iterator<EventListener> it = ((ArrayList<EventListener>) analyticsReporter.listeners).iterator();
                        while (it.hasNext()) {
                            it.next().onMediaEvent(analyticsReporter.pendingEvent);
                        }
                    }
                    analyticsReporter.pendingEvent = null;
                    return;
                } catch (RuntimeException e) {
                    EchoLog.logException(e);
                    return;
                }
            case 1:
                AppsFlyerTracker appsFlyerTracker = (AppsFlyerTracker) obj;
                // The timer is cancelled before the check, so this task never fires again
                // whichever branch is taken.
                appsFlyerTracker.timer.cancel();
                if (appsFlyerTracker.atiSessionId == "No-atiSessionID-available") {
                    appsFlyerTracker.initAppsFlyer();
                    appsFlyerTracker.pushAdditionalData();
                    return;
                }
                return;
            case 2:
                AtInternetMediaTracker atInternetMediaTracker = (AtInternetMediaTracker) obj;
                if (atInternetMediaTracker.isReady()) {
                    AnalyticsTracker tracker = atInternetMediaTracker.tracker;
                    // The keep-alive is sent under its own screen name. Its level2 is 0 when no
                    // media content is set.
                    Screen screen = tracker.atTracker.Screens().add("keepalive");
                    MediaContent content = tracker.mediaContent;
                    if (content != null) {
                        screen.setLevel2(content.getRemoteConfigValue());
                    } else {
                        screen.setLevel2(0);
                    }
                    screen.sendView();
                    // restore the screen that was current before the keep-alive view
                    if (tracker.currentScreen != null) {
                        tracker.atTracker.Screens().add(tracker.currentScreen.getName(), tracker.currentScreen.getChapter1(),
                                tracker.currentScreen.getChapter2(), tracker.currentScreen.getChapter3())
                                .setLevel2(tracker.currentScreen.getLevel2());
                    }
                    EchoLog.checkLogLevel(3, "Sending KeepAlive with countername: keepalive");
                }
                // The heartbeat is rescheduled even when the tracker is not ready. The old timer
                // is cancelled first so it does not keep running beside the new one.
                Timer timer = atInternetMediaTracker.heartbeatTimer;
                if (timer != null) {
                    timer.cancel();
                    atInternetMediaTracker.heartbeatTimer = null;
                }
                atInternetMediaTracker.scheduleHeartbeat();
                return;
            default:
                ((app.analytics3.AnalyticsTracker) obj).flushCachedEvents();
                return;
        }
    }
}
