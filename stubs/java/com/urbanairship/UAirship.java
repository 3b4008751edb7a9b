// Stand-in for the Airship push SDK (com.urbanairship), which no public registry serves: only the
// members this app calls. takeOff validates the configuration and makes the shared instance
// (analytics, channel tags, privacy flags kept on this device, and sent to the push server that the
// configuration names; pushes from that server for the channel, PushDelivery).
package com.urbanairship;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.urbanairship.analytics.Analytics;
import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.permission.PermissionsManager;
import com.urbanairship.push.PushManager;

public class UAirship {

    public static final int AMAZON_PLATFORM = 1;
    public static final int ANDROID_PLATFORM = 2;

    private static final Object LOCK = new Object();
    private static volatile UAirship sharedAirship;
    private static Application application;

    private final AirshipConfigOptions options;
    private final PrivacyManager privacyManager;
    private final Analytics analytics;
    private final AirshipChannel channel;
    private final PermissionsManager permissionsManager;
    private final PushManager pushManager = new PushManager();

    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    UAirship(Application application, AirshipConfigOptions options) {
        this.options = options;
        SharedPreferences preferences = application.getSharedPreferences(
                "com.urbanairship.preferences." + options.appKey, Context.MODE_PRIVATE);
        this.privacyManager = new PrivacyManager(preferences,
                options.analyticsEnabled ? PrivacyManager.FEATURE_ALL
                        : PrivacyManager.FEATURE_ALL & ~PrivacyManager.FEATURE_ANALYTICS);
        this.analytics = new Analytics(privacyManager, options.analyticsUrl, this::getChannel);
        this.channel = new AirshipChannel(preferences, options.deviceUrl);
        this.permissionsManager = new PermissionsManager(application);
        PushDelivery.start(application, channel, options.deviceUrl);
    }

    /**
     * Takes off once per process; a second call is logged and ignored. Throws
     * IllegalArgumentException when the configuration has no key or secret.
     */
    public static void takeOff(Application application, AirshipConfigOptions options, OnReadyCallback readyCallback) {
        if (application == null) {
            throw new IllegalArgumentException("Application argument must not be null");
        }
        synchronized (LOCK) {
            if (sharedAirship != null) {
                UALog.e("You can only call takeOff() once.");
                return;
            }
            if (options == null) {
                options = AirshipConfigOptions.newBuilder()
                        .applyProperties(application, "airshipconfig.properties").build();
            }
            options.validate();
            UAirship.application = application;
            sharedAirship = new UAirship(application, options);
            LOCK.notifyAll();
        }
        if (readyCallback != null) {
            readyCallback.onAirshipReady(sharedAirship);
        }
    }

    /**
     * Throws IllegalStateException before takeOff.
     */
    public static UAirship shared() {
        UAirship airship = sharedAirship;
        if (airship == null) {
            throw new IllegalStateException("Take off must be called before shared()");
        }
        return airship;
    }

    /**
     * The shared instance, waiting up to the given milliseconds for takeOff; null if it has not
     * happened by then.
     */
    public static UAirship waitForTakeOff(long millis) {
        synchronized (LOCK) {
            long end = System.currentTimeMillis() + millis;
            while (sharedAirship == null) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                try {
                    LOCK.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            return sharedAirship;
        }
    }

    public static boolean isFlying() {
        return sharedAirship != null;
    }

    public static Context getApplicationContext() {
        if (application == null) {
            throw new IllegalStateException("TakeOff must be called first.");
        }
        return application.getApplicationContext();
    }

    public static String getPackageName() {
        return getApplicationContext().getPackageName();
    }

    public AirshipConfigOptions getAirshipConfigOptions() {
        return options;
    }

    public PrivacyManager getPrivacyManager() {
        return privacyManager;
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    public AirshipChannel getChannel() {
        return channel;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public PermissionsManager getPermissionsManager() {
        return permissionsManager;
    }

    public int getPlatformType() {
        return ANDROID_PLATFORM;
    }
}
