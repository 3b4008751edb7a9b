package app.playback5;

// Left out of the build: kinds 0 and 2 of ScheduledTask as the first commit has them: kind 0 reads
// the stats client's pendingEvent, which AnalyticsReporter does not hold; kind 2, the AT Internet
// keep-alive, is started only by the media tracker's first play (AtInternetMediaTrackerRoles.java).
// To bring one in, move its branch back into ScheduledTask.java.

import com.atinternet.tracker.Screen;

import analytics.AnalyticsTracker;
import analytics.AtInternetMediaTracker;
import thumbnail.UiUtils;
import tracking.EventListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

final class ScheduledTaskRoles {
    public final int kind;
    public final Object target;

    public ScheduledTaskRoles(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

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
                    UiUtils.logException(e);
                    return;
                }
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
                    UiUtils.checkLogLevel(3, "Sending KeepAlive with countername: keepalive");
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
        }
    }
}
