/*
 * Receives the Boolean result of starting Safe Browsing for an AirshipWebView. It sets the view's
 * h flag, logs when start-up failed, and then runs onComplete.
 */
package app.webclient;

import android.webkit.ValueCallback;

import com.urbanairship.UALog;
import com.urbanairship.webkit.AirshipWebView;

public final class SafeBrowsingCallback implements ValueCallback {
    public final AirshipWebView webView;
    public final Runnable onComplete;

    public SafeBrowsingCallback(AirshipWebView airshipWebView, Runnable runnable) {
        this.webView = airshipWebView;
        this.onComplete = runnable;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        this.webView.h = true;
        // The value is cast to Boolean, so a null or non-Boolean result throws before onComplete
        // runs.
        if (!((Boolean) obj).booleanValue()) {
            UALog.d("Unable to start Safe Browsing. Feature is not supported or disabled in the manifest.", new Object[0]);
        }
        this.onComplete.run();
    }
}
