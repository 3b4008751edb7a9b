/*
 * Shows a page in an embedded web view with back, forward, share and open-in-browser buttons. On
 * view creation it wires the buttons and restores any saved web view state. When no URL is loaded
 * yet, it either shows a no-network modal page or asks the service locator for the page.
 * ServiceCallback and PageFetchListener then configure the view and load the URL. The webView and
 * forwardButton fields are shared with the listener classes, which read them directly.
 */
package app.webpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import app.deck.SignInFragment;
import app.holder.AppConfig;
import app.caldaren.ProgressWebChromeClient;
import app.webview.OverrideUrlWebViewClient;

import java.util.Locale;

import uk.co.quarator.solmevan.R;
import uk.co.quarator.maf.BaseActivity;
import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.events.ShowModalPageEvent;
import uk.co.quarator.maf.log.BBCLog;
import uk.co.quarator.maf.navigation.NavigationRecord;
import uk.co.quarator.maf.services.ServiceLocatorRegistry;

public class WebPageFragment extends SignInFragment {
    public static final int STATE_INDEX = 0;
    public Toolbar toolbar;
    public ImageView forwardButton;
    public ProgressBar progressBar;
    public WebView webView;

    @Override
    public final String getPageId() {
        return "webview";
    }

    public final void configureWebView() {
        CookieManager instance = CookieManager.getInstance();
        // Sets a language cookie from the default locale, for example ckps_language=en;path=/ for
        // English.
        instance.setCookie(".learning.example", "ckps_language=" + Locale.getDefault().getLanguage() + ";path=/");
        // Clients and settings are attached here rather than at view creation, so this runs after
        // a state restore and before the fetched URL is loaded.
        this.webView.setWebChromeClient(new ProgressWebChromeClient(this, 1));
        // The web view client gets a ForwardStateUpdater so it can keep the forward button in step
        // with the history.
        OverrideUrlWebViewClient overrideUrlWebViewClient = new OverrideUrlWebViewClient(getContext(), new ForwardStateUpdater(this));
        this.webView.setDownloadListener(new DownloadHandler(this));
        this.webView.setWebViewClient(overrideUrlWebViewClient);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // With a retained instance, the fragment object survives configuration changes while its
        // views are still recreated through onCreateView and onViewCreated.
        setRetainInstance(true);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.web_page, viewGroup, false);
    }

    @Override
    public final void onDestroyView() {
        // The web view is destroyed before super tears down the view. The field still points to it
        // until onViewCreated assigns the new one.
        this.webView.destroy();
        super.onDestroyView();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        Bundle bundle2 = new Bundle();
        // The web view's history goes into a nested bundle under webviewBundle, which
        // onViewCreated reads back.
        this.webView.saveState(bundle2);
        bundle.putBundle("webviewBundle", bundle2);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.toolbar = (Toolbar) view.findViewById(R.id.card_container_list_toolbar);
        View backButton = view.findViewById(R.id.webview_back);
        this.forwardButton = (ImageView) view.findViewById(R.id.webview_for);
        this.progressBar = (ProgressBar) view.findViewById(R.id.webview_progress);
        this.webView = (WebView) view.findViewById(R.id.webview);
        // Action codes 0 to 3 map to back, forward, share and open-in-browser in
        // NavigationClickListener.
        backButton.setOnClickListener(new NavigationClickListener(this, 0));
        this.forwardButton.setOnClickListener(new NavigationClickListener(this, 1));
        view.findViewById(R.id.webview_share).setOnClickListener(new NavigationClickListener(this, 2));
        view.findViewById(R.id.webview_open_in_browser).setOnClickListener(new NavigationClickListener(this, 3));
        ((BaseActivity) getActivity()).setSupportActionBar(this.toolbar);
        applyActionBarStyle();
        if (bundle != null) {
            Bundle bundle2 = bundle.getBundle("webviewBundle");
            if (bundle2 != null) {
                // The newly inflated web view needs the clients and settings from
                // configureWebView, so it is configured right after its state is restored.
                this.webView.restoreState(bundle2);
                configureWebView();
            }
        }
        // A URL already present, as after a successful restore, skips the fetch. Only a null or
        // empty URL leads to loading.
        String url = this.webView.getUrl();
        if (url == null || url.isEmpty()) {
            // Without a network, a no-network modal page is announced and nothing is fetched.
            if (!AppConfig.isNetworkAvailable(getActivity().getApplicationContext())) {
                MAFEventBus.getInstance().announce(ShowModalPageEvent.event(new NavigationRecord("nonetwork", null, "NO_NETWORK_PAGE_TYPE")));
                return;
            }
            try {
                // The page arrives through ServiceCallback, which fetches the model and passes it
                // to PageFetchListener to load its URL.
                MAFApplicationEnvironment.getInstance().locateService("WebViewServiceLocator.SERVICE_ID", new ServiceCallback(this));
            } catch (ServiceLocatorRegistry.ServiceLocatorNotFoundException e) {
                // A missing locator is only logged, and no page is loaded.
                BBCLog.e("zl.f", "Service Not found", e);
            }
        }
    }
}
