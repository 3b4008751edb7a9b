/*
 * Handles clicks on the web page toolbar buttons, with one listener per button chosen by the
 * action code given at construction. Each click first announces a user action stat event, then
 * acts on the fragment's shared web view. Code 0 goes back, 1 goes forward, 2 shares the current
 * URL, and any other value opens that URL in an external app.
 */
package app.webpage;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.HashMap;

import uk.co.quarator.solmevan.R;
import uk.co.quarator.maf.stats.UserActionStatEvent;

public final class NavigationClickListener implements View.OnClickListener {
    public final int action;
    public final WebPageFragment fragment;

    public NavigationClickListener(WebPageFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        WebPageFragment fragment = this.fragment;
        switch (this.action) {
            case 0:
                UserActionStatEvent.event("click", "back_cta", new HashMap<>()).announce();
                // Back walks the web view's own history first and falls to the activity's back
                // handling only when no earlier page is left.
                if (fragment.webView.canGoBack()) {
                    fragment.webView.goBack();
                    return;
                } else {
                    fragment.getActivity().onBackPressed();
                    return;
                }
            case 1:
                UserActionStatEvent.event("click", "forward_cta", new HashMap<>()).announce();
                if (fragment.webView.canGoForward()) {
                    fragment.webView.goForward();
                    // After a forward step, the button is disabled if no further page lies ahead.
                    // This branch never re-enables it.
                    if (!fragment.webView.canGoForward()) {
                        fragment.forwardButton.setEnabled(false);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                UserActionStatEvent.event("click", "share_cta", new HashMap<>()).announce();
                // Share does nothing when the web view or its URL is null.
                if (fragment.webView != null && fragment.webView.getUrl() != null) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    String url = fragment.webView.getUrl();
                    // A trailing .app suffix is cut at its last occurrence, so page.app is shared
                    // as page.
                    if (url.endsWith(".app")) {
                        url = url.substring(0, url.lastIndexOf(".app"));
                    }
                    intent.putExtra("android.intent.extra.TEXT", url);
                    intent.setType("text/plain");
                    fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.share_with)));
                    return;
                }
                return;
            default:
                UserActionStatEvent.event("click", "open_in_browser_cta", new HashMap<>()).announce();
                // Open in browser likewise does nothing without a web view or URL.
                if (fragment.webView != null && fragment.webView.getUrl() != null) {
                    String url2 = fragment.webView.getUrl();
                    if (url2.endsWith(".app")) {
                        url2 = url2.substring(0, url2.lastIndexOf(".app"));
                    }
                    if (!url2.startsWith("http://") && !url2.startsWith("https://")) {
                        url2 = "http://".concat(url2);
                    }
                    fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url2)));
                    return;
                }
                return;
        }
    }
}
