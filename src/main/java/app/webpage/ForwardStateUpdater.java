/*
 * Function0 callback that matches the fragment's forward button to the web view's history,
 * enabling it only when the view can go forward. It does nothing while the view is null and
 * returns Unit.
 */
package app.webpage;

import android.webkit.WebView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ForwardStateUpdater implements Function0 {
    public final WebPageFragment fragment;

    public ForwardStateUpdater(WebPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        WebPageFragment fragment = this.fragment;
        WebView webView = fragment.webView;
        if (webView != null) {
            if (webView.canGoForward()) {
                fragment.forwardButton.setEnabled(true);
            } else {
                fragment.forwardButton.setEnabled(false);
            }
        }
        return Unit.INSTANCE;
    }
}
