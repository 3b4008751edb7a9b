/*
 * Forwards the lifecycle of one activity to artwork components. The constructor finds the activity
 * behind a context, keeps it through a weak reference, and registers for application-wide activity
 * and configuration callbacks. Each callback checks that the event concerns that activity, then
 * walks a list of ArtworkComponent entries and calls the matching method on every PlayerListener
 * each component holds. Components add themselves to the four lists when attached and remove
 * themselves when detached, and the tracker unregisters itself once its activity is destroyed.
 */
package artwork;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks, ComponentCallbacks {

    /**
     * Weak so that the tracker, which the application holds as a callback, does not keep the
     * activity alive; it may read null after collection, which the callbacks check first.
     */
    public final WeakReference activityRef;
    /**
     * Copy-on-write lists let components join or leave while a callback is iterating, since each
     * iterator walks a snapshot; entries are cast to ArtworkComponent when read.
     */
    public final CopyOnWriteArrayList resumeListeners;
    public final CopyOnWriteArrayList pauseListeners;
    public final CopyOnWriteArrayList configListeners;
    public final CopyOnWriteArrayList finishListeners;

    public ActivityLifecycleTracker(Context context) {
        super();
        this.resumeListeners = new CopyOnWriteArrayList();
        this.pauseListeners = new CopyOnWriteArrayList();
        this.configListeners = new CopyOnWriteArrayList();
        this.finishListeners = new CopyOnWriteArrayList();
        this.activityRef = new WeakReference(findActivity(context));
        // The application context must be an Application, or this cast throws before either
        // registration happens.
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(this);
        context.getApplicationContext().registerComponentCallbacks(this);
    }

    /** Unwraps context wrappers until an activity is found, or returns null. */
    public static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else {
            // Only ContextThemeWrapper layers are unwrapped; any other kind of wrapper or plain
            // context ends the search with null.
            return context instanceof ContextThemeWrapper ? findActivity(((ContextThemeWrapper) context).getBaseContext()) : null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (this.activityRef.get() != null &&
                ((Activity) this.activityRef.get()).equals(activity)) {
            Iterator iterator = this.resumeListeners.iterator();

            while (iterator.hasNext()) {
                ArtworkComponent component = (ArtworkComponent) iterator.next();
                for (PlayerListener listener : (ArrayList<PlayerListener>) component.listeners) {
                    listener.onResume();
                }
            }
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pause listeners are told on stop, not on pause: a stop while the activity is finishing
        // goes to the finish listeners instead, otherwise to the pause listeners.
        if (this.activityRef.get() != null
                && ((Activity) this.activityRef.get()).equals(activity)) {
            if (((Activity) this.activityRef.get()).isFinishing()) {
                Iterator iterator = this.finishListeners.iterator();

                while (iterator.hasNext()) {
                    ArtworkComponent component = (ArtworkComponent) iterator.next();
                    for (PlayerListener listener : (ArrayList<PlayerListener>) component.listeners) {
                        listener.finish();
                    }
                }
            } else {
                Iterator iterator = this.pauseListeners.iterator();

                while (iterator.hasNext()) {
                    ArtworkComponent component = (ArtworkComponent) iterator.next();
                    for (PlayerListener listener : (ArrayList<PlayerListener>) component.listeners) {
                        listener.pause();
                    }
                }
            }
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (this.activityRef.get() != null
                && ((Activity) this.activityRef.get()).equals(activity)) {
            // Unregistering here ties the tracker's life to its activity, so events from later
            // activities no longer reach it.
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            activity.getApplicationContext().unregisterComponentCallbacks(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Configuration changes are not filtered by activity and reach every registered component.
        Iterator iterator = this.configListeners.iterator();

        while (iterator.hasNext()) {
            ArtworkComponent component = (ArtworkComponent) iterator.next();
            for (PlayerListener listener : (ArrayList<PlayerListener>) component.listeners) {
                listener.onConfigChanged();
            }
        }

    }

    @Override
    public void onLowMemory() {
    }
}
