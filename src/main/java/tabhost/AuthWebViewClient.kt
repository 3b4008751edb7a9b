package tabhost

import android.webkit.WebView
import android.webkit.WebViewClient
import app.data.AuthResponse
import app.data.DeepLinkUri
import app.font.FontUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Client of the fallback sign-in WebView: pages load in the view until the sign-in service sends
 * the user to the app's redirect URL; its code is then exchanged for tokens through the sign-in
 * manager's callbacks (FontUtils.config) and the screen closes.
 */
class AuthWebViewClient(private val redirectUrl: String) : WebViewClient() {
    var callback: FallbackSignInCallback? = null

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (url == null || !url.startsWith(redirectUrl)) return false
        val callbacks = FontUtils.config ?: return true
        val deepLink = DeepLinkUri(url)
        val code = deepLink.code
        if (code == null) {
            callbacks.reportSignInFailure()
            callback?.finish()
            return true
        }
        val response = AuthResponse(code, deepLink.marketingOptIn)
        MainScope().launch {
            if (runCatching { callbacks.exchangeTokens(response).getOrThrow() }.isSuccess) {
                callbacks.handleAuthResponse(response, FontUtils.settings)
            } else {
                callbacks.reportSignInFailure()
            }
            callback?.finish()
        }
        return true
    }
}
