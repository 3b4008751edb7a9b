/*
 * Shows app-wide configuration messages, a force-upgrade dialog or a kill-switch dialog, on the
 * most recently created activity. It registers itself for activity lifecycle callbacks and keeps a
 * weak reference to the newest activity. Each requested message is stored as a pending callback. A
 * display call runs the callback at once if the held activity is still alive. The pending callback
 * is not cleared after running, so every later created activity shows the latest message again.
 */
package uk.co.quarator.maf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import java.lang.ref.WeakReference;

public class DefaultConfigMessagePresenter implements MAFConfigMessagePresenter, Application.ActivityLifecycleCallbacks {

    /**
     * Weak so that holding it does not keep a finished activity alive. It is null until the first
     * activity is created, and again after the held one is destroyed.
     */
    private WeakReference<Activity> foregroundActivity;

    /**
     * Starts as a no-op, so activities created before any message request run nothing. Each
     * display call replaces it, so only the latest message is pending.
     */
    private ActivityAvailableCallback activityAvailableCallback = new ActivityAvailableCallback() {
        @Override
        public void activityAvailable(Activity activity) {
        }
    };

    public DefaultConfigMessagePresenter(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void displayForceUpgradeMessage(final String title, final String message, final String buttonTitle, final String url) {
        activityAvailableCallback = new ActivityAvailableCallback() {
            @Override
            public void activityAvailable(final Activity activity) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title);
                builder.setMessage(message);
                // Cancel is disabled, so back presses and outside taps do not dismiss the upgrade
                // prompt.
                builder.setCancelable(false);
                builder.setPositiveButton(buttonTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the URL in whatever app handles ACTION_VIEW for it, in a new task.
                        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                });
                builder.create().show();
            }
        };
        executeActivityAvailableCallback();
    }

    @Override
    public void displayKillSwitchMessage(final String title, final String message) {
        activityAvailableCallback = new ActivityAvailableCallback() {
            @Override
            public void activityAvailable(Activity activity) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title);
                builder.setMessage(message);
                // With no buttons and cancel disabled, the kill-switch dialog gives the user no
                // way to dismiss it.
                builder.setCancelable(false);
                builder.create().show();
            }
        };
        executeActivityAvailableCallback();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        foregroundActivity = new WeakReference<>(activity);
        executeActivityAvailableCallback();
    }

    // Runs the pending callback now if an activity is available; otherwise it waits for the next created activity.
    private void executeActivityAvailableCallback() {
        if (foregroundActivity != null && foregroundActivity.get() != null) {
            activityAvailableCallback.activityAvailable(foregroundActivity.get());
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference only when the destroyed activity is the one held, so destroying an
        // older activity leaves the newer reference in place.
        if (foregroundActivity != null && foregroundActivity.get() == activity) {
            foregroundActivity = null;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    public interface ActivityAvailableCallback {

        void activityAvailable(Activity activity);

    }

}
