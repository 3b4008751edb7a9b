/*
 * Shows a page's fullscreen custom view over the activity's content and hides the status bar while
 * it is shown. It also gives popup windows a fresh WebView. The activity is held through a weak
 * reference, so showing and hiding do nothing once it has been collected. customView is the state
 * shared between onShowCustomView and onHideCustomView.
 */
package app.webclient;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

public final class FullscreenChromeClient extends WebChromeClient {
    public static final List SUPPORTED_SCHEMES = Arrays.asList("tel", "sms", "mailto");
    public final WeakReference activityRef;
    public View customView;

    public FullscreenChromeClient(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final Bitmap getDefaultVideoPoster() {
        // A single zero pixel in ARGB_8888 is fully transparent, so this 1x1 bitmap replaces the
        // default video poster with nothing visible.
        return Bitmap.createBitmap(new int[]{0}, 1, 1, Bitmap.Config.ARGB_8888);
    }

    @Override
    public final boolean onCreateWindow(WebView webView, boolean z, boolean z2, Message message) {
        // Only popups opened by a user gesture whose message carries a WebViewTransport get a
        // window. Returning false tells WebView that no window was created.
        if (z2 && message != null && (message.obj instanceof WebView.WebViewTransport)) {
            WebView webView2 = new WebView(webView.getContext());
            webView2.setWebViewClient(new HtmlWebViewClient(this, 0));
            ((WebView.WebViewTransport) message.obj).setWebView(webView2);
            // The new WebView is set on the transport before the message is sent, so the opener
            // has a view to load into.
            message.sendToTarget();
            return true;
        }
        return false;
    }

    @Override
    public final void onHideCustomView() {
        Activity activity = (Activity) this.activityRef.get();
        if (activity == null || this.customView == null) {
            return;
        }
        // Clears FLAG_FULLSCREEN (1024), which onShowCustomView set.
        activity.getWindow().clearFlags(1024);
        ((ViewGroup) this.customView.getParent()).removeView(this.customView);
        this.customView = null;
    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        Activity activity = (Activity) this.activityRef.get();
        if (activity == null) {
            return;
        }
        // Detaches a view left from an earlier call, so only one custom view sits in the window.
        if (this.customView != null) {
            ((ViewGroup) this.customView.getParent()).removeView(this.customView);
        }
        this.customView = view;
        // -16777216 is opaque black (0xFF000000), which hides the page behind the view.
        view.setBackgroundColor(-16777216);
        activity.getWindow().setFlags(1024, 1024);
        // -1, -1 is MATCH_PARENT in both directions, and 17 is Gravity.CENTER.
        activity.getWindow().addContentView(this.customView, new FrameLayout.LayoutParams(-1, -1, 17));
    }
}
