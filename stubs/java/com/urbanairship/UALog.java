// Stand-in for the Airship push SDK (com.urbanairship), which no public registry serves: only the
// members this app calls. The SDK's logger, writing to android.util.Log under one tag.
package com.urbanairship;

import android.util.Log;

public final class UALog {

    private static String tag = "UALib";

    private UALog() {
    }

    public static void setTag(String newTag) {
        tag = newTag;
    }

    public static void d(String message) {
        Log.d(tag, message);
    }

    public static void i(String message) {
        Log.i(tag, message);
    }

    public static void w(String message) {
        Log.w(tag, message);
    }

    public static void e(String message) {
        Log.e(tag, message);
    }

    public static void e(String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
