package app.playback5;

import java.util.TimerTask;

import analytics.appsflyer.AppsFlyerTracker;

/**
 * Timer task whose kind selects the target type. 0 flushes an AnalyticsReporter, 1 starts
 * AppsFlyer, 2 sends an AT Internet keep-alive (0 and 2 wait in ScheduledTaskRoles.java), and
 * any other value flushes the batch tracker's cached events.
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
            // Kinds 0 and 2 (the stats client's pending media event, AT Internet's keep-alive)
            // wait in ScheduledTaskRoles.java.
            default:
                ((app.analytics3.AnalyticsTracker) obj).flushCachedEvents();
                return;
        }
    }
}
