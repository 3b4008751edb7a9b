package app.storage

import android.webkit.CookieManager
import storage.KeyValueStore

/**
 * The cookie store an HttpServiceBuilder starts with: WebView's process-wide CookieManager, keyed
 * by URL, so the HTTP services and the app's web pages share their cookies.
 */
class WebViewCookies : KeyValueStore {
    override fun read(key: String): String? = CookieManager.getInstance().getCookie(key)

    override fun write(key: String, value: String) {
        CookieManager.getInstance().setCookie(key, value)
    }
}
