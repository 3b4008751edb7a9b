package uk.co.quarator.solmevan.web.page;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.error.page.NetworkWarningErrorPageFragment;
import uk.co.quarator.solmevan.fragment.BaseFragment;
import uk.co.quarator.solmevan.util.NetworkUtils;
import uk.co.quarator.solmevan.util.settings.SettingsProvider;
import uk.co.quarator.solmevan.web.service.WebPageServiceLocator;
import uk.co.quarator.maf.EventDispatcher;
import uk.co.quarator.maf.MafServices;
import uk.co.quarator.maf.events.LinkEvents;
import uk.co.quarator.maf.events.NavigationEvents;
import uk.co.quarator.maf.logging.MafLog;
import uk.co.quarator.maf.routing.Routes;
import uk.co.quarator.maf.services.ServiceLocator;
import uk.co.quarator.maf.services.ServiceLocatorRegistry;
import uk.co.quarator.maf.view.MafView;

/**
 * Shows a web page inside the app, with back, forward, share and
 * open-in-browser controls.
 */
public class WebViewPageFragment extends BaseFragment {

    /**
     * Serves both as the page id in the routes this class dispatches to itself and as the value of
     * getPageId.
     */
    public static final String PAGE_ID_EXTRA = WebViewPageFragment.class.getCanonicalName() + ".PAGE_ID";
    private static final String TAG = WebViewPageFragment.class.getCanonicalName();

    @Bind(R.id.card_container_list_toolbar)
    Toolbar toolbar;

    @Bind(R.id.webview_back)
    ImageView webviewBack;

    @Bind(R.id.webview_for)
    ImageView webviewFor;

    @Bind(R.id.webview_progress)
    ProgressBar progressBar;

    @Bind(R.id.webview)
    WebView webview;
    Snackbar snackbar;

    /**
     * True while no warning snackbar is up; showNetworkWarning sets it false and
     * hideNetworkWarning sets it true again. shouldOverrideUrlLoading reads it, so every link tap
     * is swallowed while it is false.
     */
    private boolean networkWarningShown = true;

    /**
     * Registration must come before the dispatch, because loadContent finds the page only through
     * the locator stored under WebPageServiceLocator.SERVICE_ID.
     */
    public static void openPage(String pageId) {
        //Register the service locator for the web page
        MafServices.getInstance().register(WebPageServiceLocator.SERVICE_ID, new WebPageServiceLocator(pageId));

        //Route to WebViewPageFragment, with web pageId
        EventDispatcher.getInstance().dispatch(NavigationEvents.navigate(new Routes.PageRoute(PAGE_ID_EXTRA, WebPageServiceLocator.SERVICE_ID, "WebViewPage")));
    }

    /**
     * Same as openPage but registers the id with ".app" appended, e.g. "courses" becomes
     * "courses.app"; stripAppSuffix removes a trailing ".app" from URLs before they leave the app.
     */
    public static void openAppPage(String pageId) {
        //Register the service locator for the web page
        MafServices.getInstance().register(WebPageServiceLocator.SERVICE_ID, new WebPageServiceLocator(pageId + ".app"));

        //Route to WebViewPageFragment, with web pageId
        EventDispatcher.getInstance().dispatch(NavigationEvents.navigate(new Routes.PageRoute(PAGE_ID_EXTRA, WebPageServiceLocator.SERVICE_ID, "WebViewPage")));
    }
    @Override
    public String getPageId() {
        return PAGE_ID_EXTRA;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.web_page, container, false);
        // Binding must happen before setupToolbar, which reads the toolbar field filled here.
        ButterKnife.bind(this, rootView);
        setupToolbar();

        return rootView;
    }

    private void setupToolbar() {
        ((AppCompatActivity) l()).setSupportActionBar(toolbar);
        initToolbarMenu();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadContent();
    }

    private EventDispatcher.Listener networkStateListener = new EventDispatcher.Listener() {
        @Override
        public void onEvent(EventDispatcher.Event bus) {
            // The cast and unboxing require an Integer under KEY_NETWORK_STATE in every such
            // event's payload.
            int networkState = (Integer) bus.payload.get("KEY_NETWORK_STATE");
            // State 2 shows the warning; state 3 hides it only when a snackbar exists; any other
            // value is ignored.
            if(networkState == 2) {
                showNetworkWarning();
            } else if(snackbar != null && networkState == 3) {
                hideNetworkWarning();
            }
        }
    };

    @Override
    public void u() {
        super.u();
        // Clearing first resets networkWarningShown to true and drops any earlier snackbar, so a
        // warning reappears only after a fresh state-2 event.
        hideNetworkWarning();
        EventDispatcher.getInstance().addListener("NETWORK_STATE_CHANGED_EVENT", networkStateListener);
    }

    @Override
    public void v() {
        EventDispatcher.getInstance().removeListener("NETWORK_STATE_CHANGED_EVENT", networkStateListener);
        super.v();
    }

    /**
     * Three-way choice: no connection routes to the no-network page, a warning condition routes to
     * the network-warning error page, and only otherwise is the web page requested.
     */
    protected void loadContent() {
        if (!NetworkUtils.isConnected(l().getApplicationContext())) {
            showNoNetworkPage();
        } else if(NetworkUtils.shouldShowNetworkWarning(l().getApplicationContext())) {
            showNetworkWarningErrorPage();
        }  else {
                try
                {
                    //Get the service locator for the web page
                    MafServices.getInstance().lookup(WebPageServiceLocator.SERVICE_ID, new ServiceLocatorRegistry.LookupCallback() {


                        @Override
                        public void onServiceLocatorFound(ServiceLocator serviceLocator) {
                            serviceLocator.requestView(new ServiceLocator.ViewCallback() {
                                @Override
                                public void onViewFailed()
                                {

                                }

                                @Override
                                public void onViewCancelled()
                                {

                                }

                                @Override
                                public void onViewReady(MafView view) {

                                    // isAttached is true only when t() is non-null, so the page
                                    // loads only then and only for a WebPageView.
                                    if (isAttached() && view instanceof WebPageView) {

                                        loadWebPage(((WebPageView) view).getUrl());

                                        // Sets the forward button from the webview's history right
                                        // after the load is started.
                                        updateForwardButton();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onServiceLocatorNotFound() {
                        }
                    });
                } catch (ServiceLocatorRegistry.ServiceLocatorNotFoundException e) {
                    MafLog.error(TAG, "Service Not found", e);
                }

        }
    }

    protected void showNoNetworkPage() {
        //Ask app to route to specific space that is setup to display the NoNetwork Page.
        EventDispatcher.getInstance().dispatch(NavigationEvents.navigate(new Routes.PageRoute("nonetwork", null, "NO_NETWORK_PAGE_TYPE")));
    }

    protected void showNetworkWarning() {
        networkWarningShown = false;
        // The null check keeps repeated state-2 events from building a second snackbar; the field
        // stays set until hideNetworkWarning clears it.
        if(snackbar == null) {
            snackbar = Snackbar.make(t(), a(R.string.network_warning_dropdown_message), -2)
                    .setAction(R.string.settings, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The Settings action navigates to the settings page through the same
                            // route events used elsewhere in this class.
                            EventDispatcher.getInstance().dispatch(NavigationEvents.navigate(new Routes.PageRoute("settings_pageid", "settings_serviceid", "settings_pagetype")));
                        }
                    })
                    .e(ContextCompat.c(l(), R.color.solmevan_palette_orange));

            snackbar.b();
        }
    }

    protected void hideNetworkWarning() {
        networkWarningShown = true;
        if(snackbar != null) {
            snackbar.c();
            snackbar = null;
        }
    }

    protected void showNetworkWarningErrorPage() {
        EventDispatcher.getInstance().dispatch(NavigationEvents.navigate(new Routes.PageRoute(NetworkWarningErrorPageFragment.PAGE_ID_KEY, null, "NetworkWarningError")));
    }


    private boolean isAttached() {
        return t() != null;
    }

    @OnClick(R.id.webview_back)
    public void onBackClicked() {
        // Web history takes precedence; only when the webview has no back entry is the press
        // passed to l().
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            l().onBackPressed();
        }
    }

    @OnClick(R.id.webview_for)
    public void onForClicked() {
        if (webview.canGoForward()) {
            webview.goForward();

            // Re-checks after moving forward so the button disables itself on reaching the newest
            // history entry.
            if (webview.canGoForward() == false) {
                webviewFor.setEnabled(false);
            }
        }
    }

    @OnClick(R.id.webview_share)
    public void onShareClicked() {
        // Nothing is shared before a URL has loaded; the shared text is the URL with any trailing
        // ".app" removed.
        if (webview != null && webview.getUrl() != null) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, stripAppSuffix(webview.getUrl()));
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, a(R.string.share_with)));
        }
    }

    @OnClick(R.id.webview_open_in_browser)
    public void onOpenInBrowser() {
        if (webview != null && webview.getUrl() != null) {
            openInBrowser(stripAppSuffix(webview.getUrl()));
        }
    }

    private String stripAppSuffix(String url) {
        //remove .app suffix from url
        if (url.endsWith(".app")) {
            int index = url.lastIndexOf(".app");
            return url.substring(0, index);
        }
        return url;

    }

    private void openInBrowser(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(myIntent);
    }

    /**
     * Loads the url into the webview, with progress, navigation and download handling.
     *
     * While the network warning is shown, link navigation is blocked. intent:// links
     * open their app (or its store page); links to other hosts are dispatched as events
     * instead of being loaded.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebPage(String url) {

        webview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {

                progressBar.setProgress(progress);
                // The bar is hidden when progress reaches 100 and shown for every lower value, so
                // it reappears on each new navigation.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, progress);
            }
        });

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Refreshing on every page start keeps the forward button in step with history
                // after links and back presses.
                updateForwardButton();
            }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true tells the WebView not to load the link, so while the warning
                    // snackbar is up every tap does nothing.
                    if(!networkWarningShown) {
                        return true;
                    }

                    if (url.startsWith("intent://")) {
                        try {
                            Intent intent = new Intent();
                            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            if (intent != null) {
                                // Adding BROWSABLE and clearing the component and selector limit
                                // the intent to activities that accept browsable links, instead of
                                // any explicit target the page named.
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.setComponent(null);
                                intent.setSelector(null);
                                view.stopLoading();

                                PackageManager packageManager = k().getPackageManager();
                                // MATCH_DEFAULT_ONLY counts only activities that accept the
                                // default category; if none match and the intent names a package,
                                // the market details page for that package is tried, and if
                                // nothing handles that either, nothing is launched.
                                ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                                if (info != null) {
                                    k().startActivity(intent);
                                } else if (intent.getPackage() != null) {
                                    // No app can handle it, open its store page instead
                                    String marketUrl = "market://details?id=" + intent.getPackage();
                                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
                                    if (marketIntent.resolveActivity(packageManager) != null) {
                                        k().startActivity(marketIntent);
                                    }
                                }
                                return true;
                            }
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                            // A URL that Intent.parseUri cannot parse is also consumed, so the
                            // WebView does not navigate to it.
                            return true;
                        }
                    } else if (!url.contains("learning-site.example")){
                        try {
                            EventDispatcher.Event analyticsEvent;
                            String externalProviderUrl = SettingsProvider.from(l()).getOtherProvidersLink().getUrl();
                            // When the page currently shown is the configured other-providers
                            // link, the outgoing link is tagged with that source; otherwise a
                            // plain external-link event is sent.
                            if(view.getUrl().equals(externalProviderUrl)) {
                                analyticsEvent = LinkEvents.taggedExternalLink(new URL(url),"other_educational_providers_URL");
                            } else {
                                analyticsEvent = LinkEvents.externalLink(new URL(url));
                            }
                            EventDispatcher.getInstance().dispatch(analyticsEvent);
                            // The link is consumed and only the event is dispatched, so the
                            // WebView itself never opens it.
                            return true;
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                            return true;
                        }
                    }

                    // Links to the site get the default WebViewClient behaviour, which lets the
                    // WebView load them itself.
                    return super.shouldOverrideUrlLoading(view, url);

                }
        };

        webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                // Only http and https downloads are queued; any other scheme returns without
                // downloading.
                if (!"http".equalsIgnoreCase(uri.getScheme()) && !"https".equalsIgnoreCase(uri.getScheme())) {
                    return;
                }
                DownloadManager.Request request = new DownloadManager.Request(uri);
                // The system notification shows while downloading and stays after completion; the
                // WebView-reported mime type is passed on to the request.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.allowScanningByMediaScanner();
                request.setMimeType(mimetype);

                DownloadManager downloadManager = (DownloadManager) k().getSystemService(Context.DOWNLOAD_SERVICE);
                downloadManager.enqueue(request);
            }
        });

        webview.setWebViewClient(webViewClient);

        // JavaScript is switched on before loadUrl so the first page already runs its scripts.
        webview.getSettings().setJavaScriptEnabled(true);
        // The clients and download listener are all installed before this call, so the first load
        // already goes through them.
        webview.loadUrl(url);
    }

    private void updateForwardButton() {
        if (webview != null) {
            // The button is enabled exactly when the webview has forward history; a null webview
            // leaves it untouched.
            if (webview.canGoForward() == true) {
                webviewFor.setEnabled(true);
            } else {
                webviewFor.setEnabled(false);
            }
        }
    }

    @Override
    public void g() {
        // The webview is destroyed before ButterKnife.unbind, because unbind sets the webview
        // field to null.
        webview.destroy();
        ButterKnife.unbind(this);
        super.g();
    }
}
