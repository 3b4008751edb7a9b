package uk.co.quarator.iDAuth.android;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.concurrent.Executors;

import uk.co.quarator.iDAuth.TokenRequest;
import uk.co.quarator.iDAuth.android.webview.AuthorizationWebViewClient;
import uk.co.quarator.iDAuth.android.webview.WebViewClientContext;
import uk.co.quarator.iDAuth.authorization.AuthorizationSession;
import uk.co.quarator.iDAuth.authorization.TokenResponseProcessor;
import uk.co.quarator.iDAuth.authorization.client.ClientIdentifier;
import uk.co.quarator.iDAuth.authorization.headers.AuthenticationHeaderFactory;
import uk.co.quarator.iDAuth.authorization.headers.AuthenticationHeaderFactoryProvider;
import uk.co.quarator.iDAuth.authorization.response.parser.TokenResponseParser;
import uk.co.quarator.iDAuth.callbacks.CompletionCallback;
import uk.co.quarator.iDAuth.callbacks.ErrorCallback;
import uk.co.quarator.iDAuth.storage.IDAuthKeyStore;
import uk.co.quarator.iDAuth.storage.SecureTokenStore;
import uk.co.quarator.iDAuth.storage.android.AndroidKeyStoreProvider;

/**
 * View that runs the authorization web user flow.
 * <p/>
 * Once the user has authorised / cancelled the authorisation:
 * <ul>
 * <li>{@link uk.co.quarator.iDAuth.android.AuthorizationListener#onComplete()} is called on success.</li>
 * <li>{@link uk.co.quarator.iDAuth.android.AuthorizationListener#onCancelled()} is called in cancellation.</li>
 * </ul>
 */
public final class AuthorizationClientView extends RelativeLayout implements AuthorizationView {

    private ProgressBarView progressBar;
    private WebView webView;
    private AuthorizationListener authorizationListener;

    public AuthorizationClientView(Context context) {
        super(context);
        setupViews();
    }

    /**
     * The two attribute constructors are marked for Honeycomb so lint does not flag them on older
     * API levels.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AuthorizationClientView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        setupViews();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AuthorizationClientView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setupViews();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupViews() {
        // In the layout editor the WebView is not built. A centred label with the class name is
        // shown instead.
        if (!isInEditMode()) {
            LayoutParams rootRelativeLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            setLayoutParams(rootRelativeLayoutParams);

            progressBar = new ProgressBarView(this.getContext());
            LayoutParams progressBarLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            progressBarLayoutParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);
            progressBar.setLayoutParams(progressBarLayoutParams);

            webView = new WebView(this.getContext());
            // JavaScript is enabled for every page this view loads. The lint warning is suppressed
            // on setupViews.
            webView.getSettings().setJavaScriptEnabled(true);
            LayoutParams webViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(webViewLayoutParams);
            configureWebView();

            // The progress bar is added after the web view so it draws on top of it, pinned to the
            // bottom edge.
            this.addView(webView);
            this.addView(progressBar);
        } else {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            TextView textView = new TextView(this.getContext());
            textView.setText(this.getClass().getSimpleName());
            textView.setTextSize(16);
            textView.setLayoutParams(layoutParams);

            addView(textView);
        }
    }

    /**
     * Using the passed in intent to extract all neccessary parameters to start the authorization of
     * the user

     * @param authorizationListener - Returns callbacks to the caller on completion
     *                              or cancellation event if cancelled by the user
     * @param intent                - Intent that contains the {@link uk.co.quarator.iDAuth.TokenRequest} parcel
     */
    public void startAuthorization(AuthorizationListener authorizationListener, Intent intent) {
        // This must be set before the session starts, because notifyComplete and notifyCancelled
        // read it.
        this.authorizationListener = authorizationListener;

        // The intent must carry a TokenRequestParcel under this key. Without it the parcel is null
        // and the next line throws NullPointerException.
        TokenRequestParcel tokenRequestParcel = intent.getParcelableExtra("extra-token-request-parcel");
        TokenRequest tokenRequest = tokenRequestParcel.getTokenRequest();

        SecureTokenStore tokenStore = new SecureTokenStore(AndroidKeyStoreProvider.get(this.getContext()), tokenRequest);
        AuthenticationHeaderFactory authenticationHeaderFactory = AuthenticationHeaderFactoryProvider.get(this.getContext());

        TokenResponseProcessor responseProcessor = new TokenResponseProcessor(new TokenResponseParser());
        IDAuthKeyStore iDAuthKeyStore = AndroidKeyStoreProvider.get(this.getContext());
        // This is a second SecureTokenStore over the same request. One is the token store and the
        // other feeds the ClientIdentifier.
        SecureTokenStore clientIdentifierProvider = new SecureTokenStore(iDAuthKeyStore, tokenRequest);

        AuthorizationSession authorizationSession = new AuthorizationSession(this,
                tokenRequest,
                new ClientIdentifier(clientIdentifierProvider),
                authenticationHeaderFactory,
                tokenStore,
                responseProcessor,
                Executors.newSingleThreadScheduledExecutor());

        authorizationSession.start();
    }

    /**
     * Loads the URL into the WebView and lets an {@link AuthorizationWebViewClient} watch for the
     * redirect back to the application.
     *
     * @param url          - URL to load into the WebView for the user flow
     * @param redirectUrl  - URL to observe for the redirect back to the application
     * @param onErrorCallback  - Callback that is notified when the request errors for whatever reason.
     * @param onCompleteCallback - Callback that is notified when the authorization completes
     */
    @Override
    public void loadAuthorizationUrl(String url, String redirectUrl, ErrorCallback onErrorCallback, CompletionCallback onCompleteCallback) {
        // The client is replaced on every load, so redirect watching applies only to the latest
        // URL.
        webView.setWebViewClient(new AuthorizationWebViewClient(redirectUrl,
                onErrorCallback,
                onCompleteCallback,
                new WebViewClientContext(this.getContext())));

        webView.loadUrl(url);
    }

    @Override
    public void notifyComplete() {
        // Session callbacks may arrive on any thread. Posting to the main looper runs the listener
        // on the UI thread, after the current main-thread work.
        new Handler(getContext().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                authorizationListener.onComplete();
            }
        });
    }

    @Override
    public void notifyCancelled() {
        new Handler(getContext().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                authorizationListener.onCancelled();
            }
        });
    }

    private void configureWebView() {
        // Multiple-window support makes the WebView call onCreateWindow for links that open a new
        // window, instead of loading them in place.
        webView.getSettings().setSupportMultipleWindows(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The bar is shown only while loading is under 100 and hidden again at 100. For
                // example, 40 makes it visible and 100 updates it, then hides it.
                if (progress < 100 && progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                progressBar.updateProgress(progress);
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
                // The hit-test extra is the link under the touch. It is null when the touch was
                // not on a link.
                final WebView.HitTestResult result = view.getHitTestResult();
                final String data = result.getExtra();

                final Context context = view.getContext();
                // Links that would open a new window are handed to an external app instead
                if (data != null) {
                    final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
                    context.startActivity(browserIntent);
                    // Returning false tells the WebView that no new window was created, so
                    // resultMsg is not used.
                    return false;
                }

                return true;
            }
        });
    }
}
