package uk.co.quarator.solmevan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.shape.MaterialShapeDrawable;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.imageio.ImageIO;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;
import uk.co.quarator.maf.BootstrapActivity;
import uk.co.quarator.maf.events.ShowModalPageEvent;
import uk.co.quarator.maf.navigation.NavigationRecord;

/**
 * The start command of the README: starts the replacement server of stubs/ (unless
 * -Dstart.server=false), then the app as Android starts it, its Application class and then its
 * launcher, under Robolectric; follows the activities it starts, writes a PNG of the screen it
 * reaches (-Dstart.png, default target/start.png) and prints the texts visible on it. The PNG is
 * drawn from the laid-out view tree (each view's bounds, its background colour, its text), as
 * Robolectric's default graphics mode lays views out but paints no pixels.
 * Not a test of the suite (its name does not end in Test): run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private Process server;
    /** The fields typed into the web page on screen (FIELD=VALUE where no text field matches). */
    private final Map<String, String> webForm = new LinkedHashMap<>();

    @Test
    public void start() throws Exception {
        if (Boolean.parseBoolean(System.getProperty("start.server", "true"))) {
            server = StubServer.start();
        }
        if (System.getProperty("start.qualifiers") != null) {
            // the device's screen, e.g. w411dp-h1400dp for a tall one that shows a long list whole
            RuntimeEnvironment.setQualifiers(System.getProperty("start.qualifiers"));
        }
        List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        stack.add(Robolectric.buildActivity(BootstrapActivity.class).setup());
        follow(stack, Long.getLong("start.seconds", 8L) * 1000);
        View screen = show(stack);
        String pngs = System.getProperty("start.pngs");
        int number = 0;
        for (String step : System.getProperty("start.taps", "").split(";")) {
            if (step.trim().isEmpty()) {
                continue;
            }
            number++;
            System.out.println("STEP " + number + " " + step.trim());
            try {
                follow(stack, step(stack, step.trim()));
            } catch (RuntimeException crash) {
                // the app stopped, as a device would stop it: say why, with the first lines of its stack
                System.out.println("CRASH " + crash);
                for (Throwable cause = crash.getCause(); cause != null; cause = cause.getCause()) {
                    System.out.println("CRASH caused by " + cause);
                }
                break;
            }
            screen = show(stack);
            if (pngs != null) {
                write(screen, new File(pngs, String.format("%02d.png", number)));
            }
        }
        File png = new File(System.getProperty("start.png", "target/start.png"));
        write(screen, png);
        System.out.println("PNG " + png.getAbsolutePath());
    }

    /** Starts the launcher and each activity it starts in turn, letting the main looper and the
     *  app's own threads run for the given time; returns the activity on top. */
    public static Activity run(long millis) throws InterruptedException {
        started = new ArrayList<>();
        started.add(Robolectric.buildActivity(BootstrapActivity.class).setup());
        return follow(started, millis);
    }

    /** Finishes every activity of the app that run started and starts it again as the restart
     *  step does; returns the activity on top after the given time. */
    public static Activity restart(long millis) throws InterruptedException {
        restart(started);
        return follow(started, millis);
    }

    /** Finishes every activity; the app's process starts again: its Application's onCreate runs
     *  again (the test host drops the process's singletons) over the same files, preferences and
     *  database, and the launcher starts. */
    private static void restart(List<ActivityController<? extends Activity>> stack) {
        services.values().forEach(ServiceController::destroy);
        services.clear();
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> controller = stack.remove(stack.size() - 1);
            controller.get().finish();
            controller.pause().stop().destroy();
        }
        RuntimeEnvironment.getApplication().onCreate();
        stack.add(Robolectric.buildActivity(BootstrapActivity.class).setup());
    }

    /** The activities of the app that run started, the top one last. */
    private static List<ActivityController<? extends Activity>> started;

    /** Lets the app that run started go on for the given time, as run does; returns the activity
     *  on top. */
    public static Activity follow(long millis) throws InterruptedException {
        return follow(started, millis);
    }

    /** Lets the main looper and the app's threads run for the given time, starting each activity
     *  the top one starts and dropping each that finishes; returns the activity on top. */
    private static Activity follow(List<ActivityController<? extends Activity>> stack, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Activity top = stack.get(stack.size() - 1).get();
            frame(top.getWindow().getDecorView());
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next != null && next.getComponent() == null && top.getPackageName().equals(next.getPackage())) {
                // a link viewed within the app goes to the activity whose intent filter takes it
                android.content.pm.ResolveInfo taker = top.getPackageManager().resolveActivity(next, 0);
                if (taker != null) {
                    next.setClassName(taker.activityInfo.packageName, taker.activityInfo.name);
                }
            }
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(top.getPackageName())) {
                try {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    // the activity below goes to the background, as Android sends it there
                    stack.get(stack.size() - 1).pause();
                    stack.add(Robolectric.buildActivity(type, next).setup());
                    stack.get(stack.size() - 2).stop();
                } catch (ClassNotFoundException e) {
                    System.out.println("START (no such activity) " + next);
                }
            } else if (next != null) {
                System.out.println("START (outside the app) " + next + (next.getDataString() == null ? "" : " " + next.getDataString()));
            }
            while (stack.size() > 1 && stack.get(stack.size() - 1).get().isFinishing()) {
                ActivityController<? extends Activity> finished = stack.remove(stack.size() - 1).pause();
                stack.get(stack.size() - 1).restart().resume();
                finished.stop().destroy();
            }
            load(webView(stack.get(stack.size() - 1).get().getWindow().getDecorView()));
            services();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        return stack.get(stack.size() - 1).get();
    }

    /** The app's services that are running, by class name. */
    private static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();

    /** Runs the app's services as Android does: each the app started is created (once) and handed
     *  its intent, each it stopped is destroyed. */
    private static void services() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent next; (next = app.getNextStartedService()) != null; ) {
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                continue;
            }
            ServiceController<? extends Service> service = services.get(next.getComponent().getClassName());
            try {
                if (service == null) {
                    service = Robolectric.buildService(Class.forName(next.getComponent().getClassName()).asSubclass(Service.class), next).create();
                    services.put(next.getComponent().getClassName(), service);
                }
                service.withIntent(next).startCommand(0, services.size());
            } catch (ClassNotFoundException e) {
                System.out.println("START (no such service) " + next);
            }
        }
        for (Intent next; (next = app.getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> service = next.getComponent() == null ? null : services.remove(next.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
    }

    /** Runs the scroll step a drawn frame runs in every view (a pager's or drawer's scroll goes
     *  on in it), as Robolectric draws no frames. */
    private static void frame(View view) {
        view.computeScroll();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            frame(((ViewGroup) view).getChildAt(i));
        }
    }

    /** How long the app runs after a step, once a steps:N step has set it (else -Dstart.stepSeconds). */
    private static long stepMillis = -1;

    /** Does one start step (see the README) on the screen on top; returns how long the app runs
     *  after it, in milliseconds. */
    private long step(List<ActivityController<? extends Activity>> stack, String step) {
        long millis = stepMillis >= 0 ? stepMillis : Long.getLong("start.stepSeconds", 3L) * 1000;
        Activity top = stack.get(stack.size() - 1).get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean onDialog = dialog != null && dialog.isShowing();
        View screen = onDialog ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView();
        if (step.equals("back")) {
            if (onDialog) {
                dialog.onBackPressed();
            } else {
                top.onBackPressed();
            }
        } else if (step.equals("restart")) {
            restart(stack);
            millis = Long.getLong("start.seconds", 8L) * 1000;
        } else if (step.equals("network:off") || step.equals("network:on")) {
            network(step.endsWith("on"));
        } else if (step.equals("swipe") || step.startsWith("swipe:")) {
            // a swipe to the next page (swipe:N: N pages on, negative back) of the pager on screen
            View pager = pager(screen);
            int pages = step.equals("swipe") ? 1 : Integer.parseInt(step.substring(6));
            if (pager == null) {
                System.out.println("NOTHING FOUND for \"" + step + "\"");
            } else if (pager instanceof ViewPager) {
                ((ViewPager) pager).setCurrentItem(((ViewPager) pager).getCurrentItem() + pages, false);
            } else {
                // a list paged by a snap helper (the gallery's): scrolled to the page, as a fling settles
                RecyclerView list = (RecyclerView) pager;
                list.smoothScrollToPosition(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() + pages);
            }
        } else if (step.startsWith("push:")) {
            push(step.substring(5));
        } else if (step.startsWith("link:")) {
            // a link opened outside the app (a browser's, a partner app's): the app's activity whose
            // intent filter takes it starts
            top.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(step.substring(5).trim())).setPackage(top.getPackageName()));
        } else if (step.equals("provider:query")) {
            // another app's query of the app's auto sign-in provider (its authority is the package)
            android.net.Uri uri = android.net.Uri.parse("content://" + top.getPackageName() + "/contentProvider");
            try (android.database.Cursor rows = top.getContentResolver().query(uri, null, null, null, null)) {
                System.out.println("PROVIDER " + uri + ": " + (rows == null ? "no answer" : rows.getCount() + " rows"));
                while (rows != null && rows.moveToNext()) {
                    for (int i = 0; i < rows.getColumnCount(); i++) {
                        System.out.println("ROW " + rows.getColumnName(i) + "=" + rows.getString(i));
                    }
                }
            }
        } else if (step.startsWith("notification:")) {
            notification(step.substring(13).trim());
        } else if (step.startsWith("focus:")) {
            focus(step.substring(6).trim());
        } else if (step.startsWith("call:")) {
            // the phone's call state (ringing, idle, offhook), as the telephony system broadcasts it
            top.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                    .putExtra(TelephonyManager.EXTRA_STATE, step.substring(5).trim().toUpperCase(java.util.Locale.ROOT)));
        } else if (step.startsWith("drag:") && step.contains("=")) {
            String field = step.substring(5, step.indexOf('='));
            if (!drag(screen, field, Double.parseDouble(step.substring(step.indexOf('=') + 1)))) {
                System.out.println("NOTHING FOUND for \"" + step + "\"");
            }
        } else if (step.startsWith("page:")) {
            // the app's navigation to a page of a type by its address (the record's service id)
            String[] page = step.substring(5).trim().split("\\s+", 2);
            ShowModalPageEvent.event(new NavigationRecord(page[1].substring(page[1].lastIndexOf('/') + 1), page[1], page[0])).announce();
        } else if (step.startsWith("steps:")) {
            // the time the app runs after each step from here on
            stepMillis = millis = Math.round(Double.parseDouble(step.substring(6)) * 1000);
        } else if (step.startsWith("wait:")) {
            millis = Math.round(Double.parseDouble(step.substring(5)) * 1000);
        } else if (step.contains("=") && type(screen, step.substring(0, step.indexOf('=')), step.substring(step.indexOf('=') + 1))) {
            return millis;
        } else if (step.contains("=") && webView(screen) != null) {
            webForm.put(step.substring(0, step.indexOf('=')), step.substring(step.indexOf('=') + 1));
        } else if (step.equals("submit") && webView(screen) != null) {
            submit(webView(screen));
        } else if (step.matches(".*#\\d+")) {
            // TEXT#N: the N-th view that shows the text, in screen order
            skip = Integer.parseInt(step.substring(step.lastIndexOf('#') + 1)) - 1;
            if (!tap(screen, step.substring(0, step.lastIndexOf('#')))) {
                System.out.println("NOTHING FOUND for \"" + step + "\"");
            }
            skip = 0;
        } else if (!tap(screen, step) && !scrollToTap(screen, step)) {
            System.out.println("NOTHING FOUND for \"" + step + "\"");
        }
        return millis;
    }

    /** The visible pager under the view, if any: a ViewPager, or a list that a snap helper pages. */
    private static View pager(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ViewPager || view instanceof RecyclerView && ((RecyclerView) view).getOnFlingListener() != null) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View pager = pager(((ViewGroup) view).getChildAt(i));
            if (pager != null) {
                return pager;
            }
        }
        return null;
    }

    /** Sends a push for the app's channel to the push server of stubs/server.py (with the link as its
     *  deep link, if any), waits for the device to show it and opens it, as a user taps it. */
    public static void push(String link) {
        try {
            String channel = com.urbanairship.UAirship.shared().getChannel().getId();
            String open = link.isEmpty() ? "" : ", \"actions\": {\"open\": {\"type\": \"deep_link\", \"content\": "
                    + org.json.JSONObject.quote(link) + "}}";
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8765/push/api/push").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("{\"audience\": {\"channel\": " + org.json.JSONObject.quote(channel)
                        + "}, \"notification\": {\"alert\": \"A push\"" + open + "}}").getBytes(StandardCharsets.UTF_8));
            }
            System.out.println("PUSH " + connection.getResponseCode() + " for channel " + channel);
            android.app.NotificationManager manager = (android.app.NotificationManager)
                    RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            for (int i = 0; i < 50 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
                Thread.sleep(100);
            }
            List<android.app.Notification> shown = shadowOf(manager).getAllNotifications();
            if (shown.isEmpty()) {
                System.out.println("PUSH not shown");
                return;
            }
            android.app.Notification notification = shown.get(shown.size() - 1);
            manager.cancelAll();
            notification.contentIntent.send();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the action of that title (case aside) on the newest notification shown, or swipes it
     *  away (dismiss), as a user does in the notification shade. */
    private static void notification(String action) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        Notification notification = shown.isEmpty() ? null : shown.get(shown.size() - 1);
        PendingIntent tapped = null;
        if (notification != null && action.equals("dismiss")) {
            tapped = notification.deleteIntent;
        }
        for (int i = 0; notification != null && notification.actions != null && i < notification.actions.length; i++) {
            if (action.equalsIgnoreCase(String.valueOf(notification.actions[i].title))) {
                tapped = notification.actions[i].actionIntent;
            }
        }
        if (tapped == null) {
            System.out.println("NOTHING FOUND for \"notification:" + action + "\"");
            return;
        }
        try {
            tapped.send();
        } catch (PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Another app takes the audio focus (loss, loss-transient, duck) or gives it back (gain): the
     *  listener of the app's last focus request hears it, as long as the app holds the focus. */
    private static void focus(String change) {
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        ShadowAudioManager.AudioFocusRequest request = shadowOf(audio).getLastAudioFocusRequest();
        if (request == null || request.listener == shadowOf(audio).getLastAbandonedAudioFocusListener()) {
            System.out.println("FOCUS not held by the app");
            return;
        }
        request.listener.onAudioFocusChange(change.equals("gain") ? AudioManager.AUDIOFOCUS_GAIN
                : change.equals("loss") ? AudioManager.AUDIOFOCUS_LOSS
                : change.equals("duck") ? AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK : AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
    }

    /** Drags the visible seek bar whose id name (or description) is the field from its thumb to the
     *  fraction of its length, as a finger does (the bar itself takes the touches). */
    private static boolean drag(View view, String field, double fraction) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        String id = view.getId() == View.NO_ID || view.getId() >>> 24 == 0 ? "" : view.getResources().getResourceEntryName(view.getId());
        if (view instanceof SeekBar && (field.equals(id) || field.contentEquals(String.valueOf(view.getContentDescription())))) {
            SeekBar bar = (SeekBar) view;
            float width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
            float from = bar.getPaddingLeft() + width * bar.getProgress() / Math.max(1, bar.getMax());
            float to = bar.getPaddingLeft() + width * (float) fraction;
            float y = bar.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, y, 0));
            for (int i = 1; i <= 10; i++) {
                bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
            }
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 250, MotionEvent.ACTION_UP, to, y, 0));
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (drag(((ViewGroup) view).getChildAt(i), field, fraction)) {
                return true;
            }
        }
        return false;
    }

    private static NetworkInfo network;

    /** Takes the device's network away (false) or gives it back (true), in Robolectric's
     *  connectivity, and broadcasts the change as Android does (a sticky broadcast). Without the
     *  network a new connection fails, as on a device: it goes through a proxy (the JVM's proxy
     *  settings, read for each connection) that no one serves. */
    public static void network(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!on && manager.getActiveNetworkInfo() != null) {
            network = manager.getActiveNetworkInfo();
        }
        shadowOf(manager).setActiveNetworkInfo(on ? network : null);
        shadowOf(manager).setDefaultNetworkActive(on);
        for (String property : new String[] {"http.proxyHost", "https.proxyHost", "http.proxyPort", "https.proxyPort", "http.nonProxyHosts"}) {
            if (on) {
                System.clearProperty(property);
            } else {
                System.setProperty(property, property.endsWith("Host") ? "127.0.0.1" : property.endsWith("Port") ? "9" : "");
            }
        }
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !on));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The WebView under the view, if any. */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The URL each WebView on screen was last reported loaded with. */
    private static final Map<WebView, String> loaded = new java.util.WeakHashMap<>();

    /** The browser's part of loading a page (Robolectric's WebView loads nothing): a URL newly
     *  given to the WebView is fetched, from this machine only, and its answer printed as the
     *  page; a redirect is handed to the WebView's client, anything else is reported loaded to the
     *  clients as a WebView reports it (page started, progress 100, page finished). */
    @SuppressWarnings("deprecation")
    private static void load(WebView view) {
        String url = view == null ? null : shadowOf(view).getLastLoadedUrl();
        if (url == null || url.equals(loaded.get(view)) || !url.startsWith("http")) {
            return;
        }
        loaded.put(view, url);
        try {
            String host = new URL(url).getHost();
            if (!host.equals("127.0.0.1") && !host.equals("localhost")) {
                // the run stays on this machine: a page elsewhere is not fetched
                throw new java.io.IOException("outside this machine");
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(false);
            int status = connection.getResponseCode();
            String location = connection.getHeaderField("Location");
            if (status / 100 == 3 && location != null) {
                System.out.println("PAGE " + status + " to " + location);
                if (shadowOf(view).getWebViewClient() == null || !shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, location)) {
                    view.loadUrl(location);
                }
                return;
            }
            byte[] body = (status < 400 ? connection.getInputStream() : connection.getErrorStream()).readAllBytes();
            System.out.println("PAGE " + status + " " + new String(body, StandardCharsets.UTF_8).replaceAll("(?s)<head>.*</head>", " ")
                    .replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
        } catch (java.io.IOException e) {
            System.out.println("PAGE not loaded: " + e);
        }
        if (shadowOf(view).getWebViewClient() != null) {
            shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        }
        if (shadowOf(view).getWebChromeClient() != null) {
            shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        }
        if (shadowOf(view).getWebViewClient() != null) {
            shadowOf(view).getWebViewClient().onPageFinished(view, url);
        }
    }

    /** The browser's part of a web page (Robolectric's WebView loads nothing): posts the fields
     *  typed into the page to the URL the WebView was given; a redirect is handed to the WebView's
     *  client as the WebView would hand it, any other answer is printed as the page. */
    @SuppressWarnings("deprecation")
    private void submit(WebView view) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(view).getLastLoadedUrl()).openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> field : webForm.entrySet()) {
                form.append(form.length() == 0 ? "" : "&").append(field.getKey()).append('=')
                        .append(URLEncoder.encode(field.getValue(), "UTF-8"));
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            webForm.clear();
            String location = connection.getHeaderField("Location");
            int status = connection.getResponseCode();
            if (status / 100 == 3 && location != null) {
                System.out.println("PAGE " + status + " to " + location);
                if (!shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, location)) {
                    view.loadUrl(location);
                }
            } else {
                byte[] body = (status < 400 ? connection.getInputStream() : connection.getErrorStream()).readAllBytes();
                System.out.println("PAGE " + status + " " + new String(body, StandardCharsets.UTF_8).replaceAll("<[^>]*>", " ").trim());
            }
        } catch (java.io.IOException e) {
            System.out.println("PAGE not loaded: " + e);
        }
    }

    /** Types the value into the visible text field whose hint (or id name) is the field. */
    private static boolean type(View view, String field, String value) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        for (SemanticsNode node : nodes(view)) {
            // a Compose text field: the editable node whose label is the field
            if (node.getConfig().contains(SemanticsActions.INSTANCE.getSetText()) && labels(node).contains(field)) {
                node.getConfig().get(SemanticsActions.INSTANCE.getSetText()).getAction()
                        .invoke(new AnnotatedString(value, new ArrayList<>(), new ArrayList<>()));
                return true;
            }
        }
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            if (field.equals(id) || (edit.getHint() != null && field.contentEquals(edit.getHint()))) {
                edit.requestFocus();
                edit.setText(value);
                return true;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (type(((ViewGroup) view).getChildAt(i), field, value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** How many of the views that show the text the next tap passes over. */
    private static int skip;
    /** Scrolls the lists on screen down, as a user looks further down for the text, and taps it
     *  once it shows. */
    private static boolean scrollToTap(View screen, String text) {
        List<View> lists = new ArrayList<>();
        scrollables(screen, lists);
        for (View list : lists) {
            for (int i = 0; i < 20 && list.canScrollVertically(1); i++) {
                list.scrollBy(0, Math.max(1, list.getHeight() / 2));
                shadowOf(Looper.getMainLooper()).idle();
                if (tap(screen, text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void scrollables(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.canScrollVertically(1)) {
            out.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            scrollables(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Taps the text, on a view with a clickable ancestor first (a dialog's button, not its title). */
    private static boolean tap(View view, String text) {
        int skipped = skip;
        if (tap(view, text, true)) {
            return true;
        }
        skip = skipped;
        return tap(view, text, false);
    }

    /** Taps the visible view that shows the text (or has it as content description), through its
     *  nearest clickable ancestor, or selects / clicks the spinner or list item that shows it;
     *  with clickableOnly, only a view with a clickable ancestor (a dialog's button, not its title). */
    private static boolean tap(View view, String text, boolean clickableOnly) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        for (SemanticsNode node : nodes(view)) {
            // a Compose screen: the click action of the node that shows the text
            if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick()) && labels(node).contains(text)) {
                if (skip > 0) {
                    skip--;
                } else {
                    node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
                    return true;
                }
            }
        }
        if (view instanceof AdapterView && !(view instanceof AbsListView && ((ViewGroup) view).getChildCount() > 0)) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                View row = list.getAdapter().getView(i, null, list);
                if (String.valueOf(item).equals(text) || texts(row, new ArrayList<>()).contains(text)) {
                    if (list instanceof Spinner) {
                        list.setSelection(i);
                    } else {
                        list.performItemClick(row, i, list.getAdapter().getItemId(i));
                    }
                    return true;
                }
            }
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned && !clickableOnly) {
            // A link within a text (a clickable span over just these words) is tapped as such.
            Spanned spanned = (Spanned) ((TextView) view).getText();
            for (ClickableSpan link : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
                if (text.contentEquals(spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)))) {
                    link.onClick(view);
                    return true;
                }
            }
        }
        boolean shows = (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
                || (view.getContentDescription() != null && text.contentEquals(view.getContentDescription()));
        if (shows && clickableOnly && !clickable(view)) {
            return false;
        }
        if (shows && skip > 0) {
            skip--;
        } else if (shows) {
            for (View target = view; target != null; target = target.getParent() instanceof View ? (View) target.getParent() : null) {
                if (target.isClickable()) {
                    target.performClick();
                    return true;
                }
                if (target.getParent() instanceof AbsListView) {
                    AbsListView list = (AbsListView) target.getParent();
                    int position = list.getPositionForView(target);
                    return list.performItemClick(target, position, list.getItemIdAtPosition(position));
                }
            }
            // nothing clickable holds it (a list that takes its rows' touches itself): a finger's
            // tap, down and up at its centre, through the window
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float x = at[0] + view.getWidth() / 2f;
            float y = at[1] + view.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text, clickableOnly)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean clickable(View view) {
        return view.isClickable() || view.getParent() instanceof AbsListView
                || (view.getParent() instanceof View && clickable((View) view.getParent()));
    }

    /** Prints the screen on top (activity, the page in page_container or the dialog on top, its
     *  texts) and returns its view. */
    private static View show(List<ActivityController<? extends Activity>> stack) {
        Activity top = stack.get(stack.size() - 1).get();
        View screen = top.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String page = "";
        if (dialog != null && dialog.isShowing()) {
            screen = dialog.getWindow().getDecorView();
            page = " (dialog)";
        } else if (top instanceof FragmentActivity) {
            Fragment fragment = ((FragmentActivity) top).getSupportFragmentManager().findFragmentById(uk.co.quarator.maf.R.id.page_container);
            page = fragment == null ? "" : " page " + fragment.getClass().getName();
        }
        System.out.println("SCREEN " + top.getClass().getName() + page);
        NotificationManager manager = (NotificationManager) top.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            StringBuilder actions = new StringBuilder();
            for (int i = 0; shown.actions != null && i < shown.actions.length; i++) {
                actions.append(" [").append(shown.actions[i].title).append(']');
            }
            System.out.println("NOTIFICATION " + shown.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                    + shown.extras.getCharSequence(Notification.EXTRA_TEXT) + actions);
        }
        for (String text : texts(screen, new ArrayList<>())) {
            System.out.println("TEXT " + text);
        }
        return screen;
    }

    /** The texts of the visible text views under the view, in order. */
    public static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (SemanticsNode node : nodes(view)) {
            // a Compose screen: each node's texts, and what is typed in a text field
            out.addAll(labels(node));
            AnnotatedString typed = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getEditableText(), () -> null);
            if (typed != null && typed.length() > 0) {
                out.add(typed.getText());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
        return out;
    }

    /** The semantics nodes of a Compose view (merged, as a screen reader reads them); none for another view. */
    private static List<SemanticsNode> nodes(View view) {
        return view instanceof ViewRootForTest
                ? SemanticsOwnerKt.getAllSemanticsNodes(((ViewRootForTest) view).getSemanticsOwner(), true, true) : new ArrayList<>();
    }

    /** The texts a semantics node shows (a text field's label, not what is typed in it). */
    private static List<String> labels(SemanticsNode node) {
        List<String> out = new ArrayList<>();
        for (AnnotatedString text : node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), ArrayList::new)) {
            out.add(text.getText());
        }
        return out;
    }

    private static void write(View view, File png) throws Exception {
        BufferedImage image = new BufferedImage(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        paint(view, g, 0, 0);
        g.dispose();
        File dir = png.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        ImageIO.write(image, "png", png);
    }

    private static void paint(View view, Graphics2D g, int x, int y) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int left = x + view.getLeft() - (view.getParent() instanceof View ? ((View) view.getParent()).getScrollX() : 0);
        int top = y + view.getTop() - (view.getParent() instanceof View ? ((View) view.getParent()).getScrollY() : 0);
        Integer background = colour(view.getBackground());
        if (background != null) {
            g.setColor(new Color(background, true));
            g.fillRect(left, top, view.getWidth(), view.getHeight());
        }
        Integer image = view instanceof ImageView ? colour(((ImageView) view).getDrawable()) : null;
        if (image != null) {
            g.setColor(new Color(image, true));
            g.fillRect(left + view.getPaddingLeft(), top + view.getPaddingTop(),
                    view.getWidth() - view.getPaddingLeft() - view.getPaddingRight(),
                    view.getHeight() - view.getPaddingTop() - view.getPaddingBottom());
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            g.setColor(new Color(text.getCurrentTextColor(), true));
            g.setFont(new Font(Font.SANS_SERIF, text.getTypeface() != null && text.getTypeface().isBold() ? Font.BOLD : Font.PLAIN,
                    Math.max(8, Math.round(text.getTextSize()))));
            int line = top + text.getPaddingTop() + g.getFontMetrics().getAscent();
            int width = Math.max(1, text.getWidth() - text.getPaddingLeft() - text.getPaddingRight());
            for (String paragraph : text.getText().toString().split("\n")) {
                String row = "";
                for (String word : paragraph.split(" ")) {
                    if (!row.isEmpty() && g.getFontMetrics().stringWidth(row + " " + word) > width) {
                        g.drawString(row, left + text.getPaddingLeft(), line);
                        line += g.getFontMetrics().getHeight();
                        row = word;
                    } else {
                        row = row.isEmpty() ? word : row + " " + word;
                    }
                }
                g.drawString(row, left + text.getPaddingLeft(), line);
                line += g.getFontMetrics().getHeight();
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                paint(group.getChildAt(i), g, left, top);
            }
        }
    }

    /** The colour a drawable mostly shows: its fill, a gradient's first colour, the current or
     *  first layer of a container; null when it shows none that can be told. */
    private static Integer colour(Drawable drawable) {
        if (drawable instanceof ColorDrawable) {
            return ((ColorDrawable) drawable).getColor();
        }
        if (drawable instanceof GradientDrawable) {
            GradientDrawable shape = (GradientDrawable) drawable;
            if (shape.getColor() != null) {
                return shape.getColor().getDefaultColor();
            }
            return shape.getColors() != null && shape.getColors().length > 0 ? shape.getColors()[0] : null;
        }
        if (drawable instanceof MaterialShapeDrawable && ((MaterialShapeDrawable) drawable).getFillColor() != null) {
            return ((MaterialShapeDrawable) drawable).getFillColor().getDefaultColor();
        }
        if (drawable instanceof DrawableWrapper) {
            return colour(((DrawableWrapper) drawable).getDrawable());
        }
        if (drawable instanceof DrawableContainer) {
            return colour(drawable.getCurrent());
        }
        if (drawable instanceof LayerDrawable && ((LayerDrawable) drawable).getNumberOfLayers() > 0) {
            return colour(((LayerDrawable) drawable).getDrawable(0));
        }
        return null;
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.destroy();
        }
    }
}
