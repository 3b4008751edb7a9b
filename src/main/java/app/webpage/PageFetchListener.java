/*
 * Receives the result of the page view model fetch that ServiceCallback starts, and loads its URL
 * into the owning web page fragment. Invalid and empty responses are ignored, so the fragment
 * stays as it was.
 */
package app.webpage;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import uk.co.quarator.maf.services.Service;
import uk.co.quarator.maf.view.PageViewModel;

public final class PageFetchListener implements Service.ServiceFetchListener {
    public final ServiceCallback owner;

    public PageFetchListener(ServiceCallback serviceCallback) {
        this.owner = serviceCallback;
    }

    @Override
    public final void invalidResponse() {
    }

    @Override
    public final void noResponse() {
    }

    @Override
    public final void success(PageViewModel pageViewModel) {
        ServiceCallback serviceCallback = this.owner;
        Fragment ownerFragment = serviceCallback.fragment;
        int i = WebPageFragment.STATE_INDEX;
        // Skipped when the fragment no longer has a view or the model is not a WebPageModel, so a
        // reply that arrives after the view is destroyed changes nothing.
        if (ownerFragment.getView() != null && pageViewModel instanceof WebPageModel) {
            String url = ((WebPageModel) pageViewModel).url;
            WebPageFragment fragment = serviceCallback.fragment;
            // The web view is configured before loading so that the clients, cookie and settings
            // apply to this load. The forward button is then set to match the view's history.
            fragment.configureWebView();
            fragment.webView.loadUrl(url);
            WebView webView = fragment.webView;
            if (webView != null) {
                if (webView.canGoForward()) {
                    fragment.forwardButton.setEnabled(true);
                } else {
                    fragment.forwardButton.setEnabled(false);
                }
            }
        }
    }
}
