// Stand-in for the Airship push SDK (com.urbanairship), which no public registry serves: only the
// members this app calls. Keeps the enabled-feature flags, persisted in the app's preferences.
package com.urbanairship;

import android.content.SharedPreferences;

public class PrivacyManager {

    public static final int FEATURE_NONE = 0;
    public static final int FEATURE_IN_APP_AUTOMATION = 1;
    public static final int FEATURE_MESSAGE_CENTER = 1 << 1;
    public static final int FEATURE_PUSH = 1 << 2;
    public static final int FEATURE_ANALYTICS = 1 << 4;
    public static final int FEATURE_TAGS_AND_ATTRIBUTES = 1 << 5;
    public static final int FEATURE_CONTACTS = 1 << 6;
    /**
     * FEATURE_ALL here joins only these six flags and leaves bit 1 << 3 unset; the SDK defines
     * further features, so its FEATURE_ALL holds more bits.
     */
    public static final int FEATURE_ALL = FEATURE_IN_APP_AUTOMATION | FEATURE_MESSAGE_CENTER
            | FEATURE_PUSH | FEATURE_ANALYTICS | FEATURE_TAGS_AND_ATTRIBUTES | FEATURE_CONTACTS;

    private static final String KEY = "com.urbanairship.PrivacyManager.enabledFeatures";

    private final SharedPreferences preferences;

    PrivacyManager(SharedPreferences preferences, int defaultFeatures) {
        this.preferences = preferences;
        if (!preferences.contains(KEY)) {
            preferences.edit().putInt(KEY, defaultFeatures).apply();
        }
    }

    public int getEnabledFeatures() {
        return preferences.getInt(KEY, FEATURE_NONE);
    }

    public void setEnabledFeatures(int... features) {
        preferences.edit().putInt(KEY, combine(features)).apply();
    }

    public void enable(int... features) {
        setEnabledFeatures(getEnabledFeatures() | combine(features));
    }

    public void disable(int... features) {
        setEnabledFeatures(getEnabledFeatures() & ~combine(features));
    }

    /**
     * True when every given feature is enabled.
     */
    public boolean isEnabled(int... features) {
        int wanted = combine(features);
        return (getEnabledFeatures() & wanted) == wanted;
    }

    private static int combine(int... features) {
        int result = FEATURE_NONE;
        for (int feature : features) {
            result |= feature;
        }
        return result;
    }
}
