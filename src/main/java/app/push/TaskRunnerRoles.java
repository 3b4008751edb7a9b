// Left out of the build: every type of app.push.TaskRunner but 15 and the default (the quiz's bullet
// placement and card reveal, QuizComponentBinder's and QuizContainerView's), as the first commit has
// them (imports and class header included): the push SDK's config loading, notification channels,
// in-app dialogs and web views, fonts, the app bar's fling and the image pipeline's tasks. They need
// classes that exist nowhere (airship.*, behavior.FlingBehavior, cache.CacheWriter,
// dialogs.DialogLayout, fonts.FontCallback, monitor.StateMonitor, work.WorkRunner ...). To bring a
// type in, move it back into TaskRunner.java and mend it there.

package app.push;

import work.WorkRunner;
import work.ObserverAdapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UALog;
import com.urbanairship.UAirship;

import compat.Heartbeat;

import airship.ActionHandler;
import airship.AirshipModule;
import airship.ConfigLoader;
import airship.ResultFuture;

import behavior.FlingBehavior;

import cache.CacheWriter;

import app.core2.EventHandler;

import dialogs.DialogLayout;

import fonts.FontCallback;

import keys.EntryKey;

import monitor.StateMonitor;

import notifications.NotificationChannelConfig;

import reveal.RevealEndListener;
import reveal.RevealView;

import util.Support;

import app.holder.SharedHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import media2.MediaObject;

import uk.co.quarator.solmevan.deck.component.view.ParagraphReferenceComponentView;

/**
 * Runnable that carries a task kind and up to three objects, so one class serves many different
 * posted jobs; run() switches on type and casts target, payload and extra to what that kind
 * expects, so building an instance with the wrong objects for its type only fails when run()
 * executes, with a ClassCastException.
 */
public final class TaskRunner implements Runnable {
    /**
     * All four fields are final and set once by a constructor; which of target, payload and extra
     * are read, and as what, depends only on type.
     */
    public final int type;
    public final Object target;
    public final Object payload;
    public final Object extra;
    
    /**
     * Stores task as target, arg1 as payload and arg2 as extra; the five-argument constructor
     * below takes the same objects in another order.
     */
    public TaskRunner(Object task, Object arg1, Object arg2, int type) {
        this.type = type;
        this.target = task;
        this.payload = arg1;
        this.extra = arg2;
    }

    @Override
    public void run() {
        int t = this.type;
        // Starts true so that case 3 reports success when the future cannot be read.
        boolean result = true;
        // A type with no case returns without doing anything.
        switch (t) {
            case 0: {
                alarms.AlarmIdProvider helper = (alarms.AlarmIdProvider) this.payload;
                Typeface tf = (Typeface) this.extra;
                FontCallback callback = (FontCallback) helper.delegate;
                // A helper without a delegate drops the loaded typeface without error.
                if (callback != null) {
                    callback.onFontLoaded(tf);
                }
                return;
            }
            case 1: {
                // Hands extra to the callback on whatever thread runs this task; case 2 posts this
                // kind to a Handler so its result reaches the callback on that handler's thread.
                jobs.JobCallback callback = (jobs.JobCallback) this.payload;
                callback.accept(this.extra);
                return;
            }
            case 2: {
                Callable callable = (Callable) this.payload;
                Object obj = null;
                // The callable runs on the current thread; if it throws, obj stays null and the
                // callback still receives null, so callbacks of this kind must accept null.
                try {
                    obj = callable.call();
                } catch (Exception ignore) {}
                jobs.JobCallback callback = (jobs.JobCallback) this.extra;
                Handler handler = (Handler) this.target;
                // Repackaged as type 1 with callback as payload and obj as extra; passing this as
                // target has no effect, since case 1 never reads target.
                handler.post(new TaskRunner(this, callback, obj, 1));
                return;
            }
            case 3: {
                try {
                    futures.PendingFuture future = (futures.PendingFuture) this.target;
                    // Blocks until the future completes; an interrupt or a failed future leaves
                    // result at its true default. Example: a future completing with Boolean.FALSE
                    // gives onCompleted(consumer, false).
                    result = ((Boolean) future.get()).booleanValue();
                } catch (InterruptedException | ExecutionException e) {}
                work.CompletionHandler task = (work.CompletionHandler) this.payload;
                workdata.WorkId consumer = (workdata.WorkId) this.extra;
                task.onCompleted(consumer, result);
                return;
            }
            case 4: {
                WorkRunner task = (WorkRunner) this.payload;
                ObserverAdapter observer = (ObserverAdapter) this.extra;
                SharedHelper lifecycle = (SharedHelper) this.target;
                // Only forwards the observer and lifecycle to the task's processor.
                task.processor.start(observer, lifecycle);
                return;
            }
            case 5: {
                Object task = this.payload;
                Support.verify(task);
                alarms.AlarmIdProvider helper = (alarms.AlarmIdProvider) this.extra;
                try {
                    // The callable's value is stored on the helper; any other exception is stored
                    // on it too instead of escaping run(), while a cancellation must be accepted
                    // by the delegate's tryCancel, and a refusal means the task already completed,
                    // which throws IllegalStateException.
                    Object value = ((Callable) this.target).call();
                    helper.setResult(value);
                } catch (CancellationException ce) {
                    if (!((completion.CompletionState) helper.delegate).tryCancel()) {
                        throw new IllegalStateException("Cannot cancel a completed task.");
                    }
                } catch (Exception ex) {
                    helper.setException(ex);
                }
                return;
            }
            case 6: {
                CacheWriter helper = (CacheWriter) this.target;
                EntryKey handler = (EntryKey) this.payload;
                images.ImageData event = (images.ImageData) this.extra;
                try {
                    // The finally block removes the pending entry and releases the image data even
                    // when write throws, so a failed write neither leaves the key pending nor
                    // keeps the data held; Tracer.mark is called on both sides of the write.
                    trace.Tracer.mark();
                    CacheWriter.write(helper, handler, event);
                } finally {
                    helper.pending.remove(handler, event);
                    images.ImageData.release(event);
                    trace.Tracer.mark();
                }
                return;
            }
            case 7: {
                CoordinatorLayout coordinator = (CoordinatorLayout) this.payload;
                FlingBehavior behavior = (FlingBehavior) this.target;
                View header = (View) this.extra;
                // While the scroller still computes an offset, the header moves to the current Y
                // and this same instance is reposted for the next animation frame, so one runnable
                // drives the whole fling; when the scroller finishes, the app bar steps in the
                // else branch run once and the loop stops. A null header or scroller ends it at
                // once.
                if (header != null && behavior.scroller != null) {
                    if (behavior.scroller.computeScrollOffset()) {
                        behavior.setOffset(coordinator, header, behavior.scroller.getCurrY());
                        Heartbeat.postOnAnimation(header, this);
                    } else {
                        AppBarLayout.BaseBehavior baseBehavior = (AppBarLayout.BaseBehavior) behavior;
                        AppBarLayout layout = (AppBarLayout) header;
                        baseBehavior.B(coordinator, layout);
                        if (layout.D) {
                            layout.e(layout.f(AppBarLayout.BaseBehavior.y(coordinator)));
                        }
                    }
                }
                return;
            }
            case 8: {
                DialogLayout dialog = (DialogLayout) this.target;
                // Attaches the payload view into the extra frame through the dialog layout.
                dialog.attach((View) this.payload, (FrameLayout) this.extra);
                return;
            }
            case 9: {
                Application app = (Application) this.payload;
                AirshipConfigOptions options = (AirshipConfigOptions) this.extra;
                ActionHandler listener = (ActionHandler) this.target;
                Object lock = UAirship.v;
                // With no options passed in, they are loaded from airshipconfig.properties through
                // the application context.
                if (options == null) {
                    ConfigLoader loader = new ConfigLoader();
                    loader.load(app.getApplicationContext(), "airshipconfig.properties");
                    options = loader.build();
                }
                // Only used to name the mode in the error messages below.
                String profile = options.A ? "production" : "development";
                // Key and secret are each checked against the same pattern; a mismatch throws
                // IllegalArgumentException naming the value and the mode, before any instance is
                // created.
                if (!AirshipConfigOptions.G.matcher(options.a).matches()) {
                    throw new IllegalArgumentException(Support.concat("AirshipConfigOptions: ", options.a, " is not a valid ", profile, " app key"));
                }
                if (!AirshipConfigOptions.G.matcher(options.b).matches()) {
                    throw new IllegalArgumentException(Support.concat("AirshipConfigOptions: ", options.b, " is not a valid ", profile, " app secret"));
                }

                // The reporting interval only causes warnings and is never changed: below 60000 ms
                // (one minute) or above 86400000 ms (24 hours). Example: 30000 warns about battery
                // life, 3600000 passes silently.
                long interval = options.p;
                if (interval < 60000L) {
                    UALog.w("AirshipConfigOptions - The backgroundReportingIntervalMS %s may decrease battery life.", Long.valueOf(interval));
                } else if (interval > 86400000L) {
                    UALog.w("AirshipConfigOptions - The backgroundReportingIntervalMS %s may provide less detailed analytic reports.", Long.valueOf(interval));
                }

                UALog.setLogLevel(options.q);
                // The log tag is the app's label followed by " - UALib", or just that suffix when
                // there is no application info.
                UALog.setTag(((UAirship.b().getApplicationInfo() != null 
                        ? UAirship.b().getPackageManager().getApplicationLabel(UAirship.b().getApplicationInfo()).toString() 
                        : "") + " - UALib"));

                UALog.i("Airship taking off!");
                UALog.i("Airship log level: %s", Integer.valueOf(options.q));
                UALog.i("UA Version: %s / App key = %s Production = %s", "17.1.0", options.a, Boolean.valueOf(options.A));
                UALog.v("!SDK-VERSION-STRING!:com.urbanairship.android:urbanairship-core:17.1.0");

                // The new instance is assigned before the lock is taken, so the code inside the
                // block can reach it through UAirship.z.
                UAirship.z = new UAirship(options);
                
                // Flag writes, the ready listener, module callbacks, the queued runnables and the
                // broadcast all run inside one lock, and notifyAll at the end wakes threads
                // waiting on that same lock.
                synchronized (UAirship.v) {
                    UAirship.w = true;
                    UAirship.x = false;
                    UAirship.z.g();
                    UALog.i("Airship ready!");
                    if (listener != null) {
                        listener.onReady(UAirship.z);
                    }

                    // Each module is told in list order, after the listener.
                    for (AirshipModule comp : (ArrayList<AirshipModule>) UAirship.z.b) {
                        comp.onAirshipReady(UAirship.z);
                    }

                    ArrayList<Runnable> q = UAirship.A;
                    // Queued runnables run in order and the queue is cleared under its own lock; a
                    // runnable that throws stops the rest, leaves the queue uncleared and skips
                    // the broadcast and notifyAll.
                    synchronized(q) {
                        UAirship.B = false;
                        for (Runnable r : q) {
                            r.run();
                        }
                        UAirship.A.clear();
                    }

                    // The ready broadcast is limited to the app's own package and category;
                    // channel id, app key and payload version are added only when the nested
                    // config flag is set.
                    Intent readyIntent = new Intent("com.urbanairship.AIRSHIP_READY")
                        .setPackage(UAirship.e())
                        .addCategory(UAirship.e());
                    
                    if (UAirship.z.p.b.v) {
                        readyIntent.putExtra("channel_id", UAirship.z.i.i.c());
                        readyIntent.putExtra("app_key", UAirship.z.p.b.a);
                        readyIntent.putExtra("payload_version", 1);
                    }
                    
                    app.sendBroadcast(readyIntent);
                    UAirship.v.notifyAll();
                }
                return;
            }
            case 10: {
                StateMonitor activity = (StateMonitor) this.target;
                states.StateSnapshot oldState = (states.StateSnapshot) this.payload;
                states.StateSnapshot newState = (states.StateSnapshot) this.extra;
                activity.observer.onChanged(oldState, newState);
                return;
            }
            case 11: {
                WeakReference site = (WeakReference) this.payload;
                // The web view is held weakly; if it has been collected, nothing loads.
                WebView webview = (WebView) site.get();
                if (webview != null) {
                    MediaObject obj = (MediaObject) this.extra;
                    if ("video".equals(obj.type)) {
                        // Video is wrapped in a body with an inline video element filling the
                        // view; the URL is HTML-encoded before formatting, and %% in the format
                        // yields a literal percent sign. Any other type loads the URL directly.
                        webview.loadData(String.format(Locale.ROOT, "<body style=\"margin:0\"><video playsinline controls height=\"100%%\" width=\"100%%\" src=\"%s\"></video></body>", TextUtils.htmlEncode(obj.url)), "text/html", "UTF-8");
                    } else {
                        webview.loadUrl(obj.url);
                    }
                }
                return;
            }
            case 12: {
                Future processFuture = (Future) this.payload;
                BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) this.extra;
                try {
                    // Waits up to nine seconds for processing; an interrupt restores the thread's
                    // interrupt flag, and failure or timeout is only logged.
                    Boolean processed = (Boolean) processFuture.get(9L, TimeUnit.SECONDS);
                    UALog.v("Finished processing notification intent with result %s.", processed);
                } catch (InterruptedException | ExecutionException e) {
                    UALog.e(e, "NotificationProxyReceiver - Exception when processing notification intent.");
                    if (e instanceof InterruptedException) {
                        Thread.currentThread().interrupt();
                    }
                } catch (TimeoutException e2) {
                    UALog.e("NotificationProxyReceiver - Application took too long to process notification intent.");
                }
                // Reached after success, failure, interruption or timeout alike, so the receiver's
                // pending broadcast is finished in each of those cases.
                pendingResult.finish();
                return;
            }
            case 13: {
                NotificationChannelConfig config;
                // On API 26 and later a channel already registered with the system wins; otherwise
                // the stored config, or a newly saved default, is turned into a system channel
                // with every field copied across.
                if (Build.VERSION.SDK_INT >= 26) {
                    EventHandler processor = (EventHandler) this.target;
                    String id = (String) this.payload;
                    NotificationManager manager = (NotificationManager) processor.notificationManager;
                    NotificationChannel existing = manager.getNotificationChannel(id);

                    if (existing != null) {
                        config = new NotificationChannelConfig(existing);
                    } else {
                        config = ((storage.DatabaseHelper) processor.store).getChannel(id);
                        if (config == null) {
                            config = EventHandler.saveDefaultChannel(processor, id);
                        }
                        // When neither the store nor the default gives a config, no channel is
                        // created and null is passed on.
                        if (config != null) {
                            NotificationManager nm = (NotificationManager) processor.notificationManager;
                            kotlin.io.path.b_2.w();
                            NotificationChannel channel = kotlin.io.path.b_2.c(config.id, config.name, config.importance);
                            channel.setBypassDnd(config.bypassDnd);
                            channel.setShowBadge(config.showBadge);
                            channel.enableLights(config.showLights);
                            channel.enableVibration(config.shouldVibrate);
                            channel.setDescription(config.description);
                            channel.setGroup(config.group);
                            channel.setLightColor(config.lightColor);
                            channel.setVibrationPattern(config.vibrationPattern);
                            channel.setLockscreenVisibility(config.lockscreenVisibility);
                            channel.setSound(config.sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                            nm.createNotificationChannel(channel);
                        }
                    }
                } else {
                    // Below API 26 there are no system channels, so only the stored or default
                    // config is looked up.
                    EventHandler processor = (EventHandler) this.target;
                    storage.DatabaseHelper db = (storage.DatabaseHelper) processor.store;
                    String nid = (String) this.payload;
                    config = db.getChannel(nid);
                    if (config == null) {
                        config = EventHandler.saveDefaultChannel(processor, nid);
                    }
                }
                ResultFuture resultFuture = (ResultFuture) this.extra;
                // On both branches the future receives the config, which may be null.
                resultFuture.setResult(config);
                return;
            }
        }
    }

    // Same fields as the four-argument constructor, with the target passed last; the last int only selects this overload.
    public TaskRunner(Object payload, Object extra, Object target, int type, int variant) {
        this.type = type;
        this.payload = payload;
        this.extra = extra;
        this.target = target;
    }
}
