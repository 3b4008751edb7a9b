package uk.co.quarator.maf.stats;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import uk.co.quarator.maf.events.AppLifecycleEvent;

/**
 * Tells the stats consumers when the app comes to the foreground or goes to the background: the
 * first activity started announces APP_FOREGROUNDED, the last one stopped announces
 * APP_BACKGROUNDED. An activity restarted for a configuration change keeps the app in the
 * foreground.
 */
public class StatsLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private int startedActivities;
    private boolean changingConfiguration;

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        if (startedActivities == 1 && !changingConfiguration) {
            AppLifecycleEvent.event(AppLifecycleEvent.APP_FOREGROUNDED).announce();
        }
        changingConfiguration = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities = Math.max(0, startedActivities - 1);
        changingConfiguration = activity.isChangingConfigurations();
        if (startedActivities == 0 && !changingConfiguration) {
            AppLifecycleEvent.event(AppLifecycleEvent.APP_BACKGROUNDED).announce();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
