/*
 * Shows the sign-in page in a WebView built at runtime, taking the URL and web view client from a
 * shared view model. onCreate makes the activity the client's callback, and onDestroy clears it so
 * the client no longer points at the activity. Back and up navigation both go through
 * onBackPressed, which sends a cancel or termination event based on the session's sign-in mode and
 * finishes the session's activity.
 */
package uk.co.quarator.authtoolkit.fallback

import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import app.receiver.BaseActivity2
import app.font.FontUtils
import signin.SignInMode
import tabhost.AuthWebViewClient
import tabhost.FallbackSignInCallback
import tabhost.SignInViewModel
import uk.co.quarator.maf.R

internal class FallbackSignInActivity : BaseActivity2(), FallbackSignInCallback {
    private lateinit var authUrl: String
    private lateinit var fallbackSignInViewModel: SignInViewModel
    private var webViewClient: AuthWebViewClient? = null

    /**
     * Federated sessions send "termination"/"close" and all others send
     * "signing-in"/"auth.cancel". When the view model has no flow callbacks, no event is sent and
     * the session activity is not finished.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val flowCallbacks = this.fallbackSignInViewModel.authFlowCallbacks
        flowCallbacks?.let { authFlowCallbacks ->
            val session = authFlowCallbacks.session
            val signInType = session.signInType
            if (SignInMode.FEDERATED == signInType) {
                session.signInStatSender.sendEvent("termination", "close")
            } else {
                session.signInStatSender.sendEvent("signing-in", "auth.cancel")
            }
            session.activity?.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.authtoolkit_new_sign_in_layout)
        // This must run before authUrl is read, because both fields are lateinit and reading
        // either one earlier throws.
        this.fallbackSignInViewModel = FontUtils.obtainViewModel(this) as SignInViewModel
        this.authUrl = this.fallbackSignInViewModel.authUrl
        setContentView(R.layout.authtoolkit_new_sign_in_layout)
        val supportActionBar = supportActionBar
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true)
        }
        val supportActionBar2 = this.supportActionBar
        if (supportActionBar2 != null) {
            supportActionBar2.setTitle(resources.getString(R.string.authtoolkit_bbc_account))
        }
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        val globalAlertContainer = findViewById<ViewGroup>(R.id.authViewContainer)
        // -1 is MATCH_PARENT for both width and height, so the WebView fills the container.
        webView.layoutParams = FrameLayout.LayoutParams(-1, -1)
        globalAlertContainer.addView(webView)
        val authWebViewClient = this.fallbackSignInViewModel.webViewClient
        this.webViewClient = authWebViewClient
        // When the view model has no client, the WebView keeps its default client and no callback
        // is registered.
        if (authWebViewClient != null) {
            authWebViewClient.callback = this
        }
        if (authWebViewClient != null) {
            webView.setWebViewClient(authWebViewClient)
        }
        webView.loadUrl(this.authUrl)
    }

    /**
     * Clearing the callback first stops the client, which the view model holds, from calling back
     * into a destroyed activity.
     */
    override fun onDestroy() {
        val webViewClient = this.webViewClient
        if (webViewClient != null) {
            webViewClient.callback = null
        }
        super.onDestroy()
    }

    /**
     * Returns true so the up action counts as handled after it reuses the back logic.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
