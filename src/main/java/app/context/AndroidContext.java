package app.context;

import android.content.Context;

/**
 * Holds the Android context that a toolkit object reads system settings through.
 */
public class AndroidContext {
    public final Context source;

    public AndroidContext(Context source) {
        this.source = source;
    }
}
