/*
 * Caches the platform tap timeout as a long, plus a zero flags constant.
 */
package compose.ui;

import android.view.ViewConfiguration;

public abstract class GestureTimeouts {
    public static final long tapTimeout;
    public static final int defaultFlags;
    static {
        defaultFlags = 0;
        tapTimeout = (long) ViewConfiguration.getTapTimeout();
    }
}
