package app.webclient

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import java.net.URISyntaxException
import java.util.Locale
import app.caldaren.CaldaRenFragment
import uk.co.quarator.rubik.plugin.cell.socialembed.view.EmbeddedHtmlWebView

/**
 * Kind 2, the study guide's web view (owner a CaldaRenFragment), and kind 3, a social embed's
 * (owner an EmbeddedHtmlWebView). Kinds 0 and 1 (Airship web views, the settings web page) stand
 * set aside in HtmlWebViewClientRoles.kt while their owners are out of the build.
 */
class HtmlWebViewClient(
    val owner: Any,
    val kind: Int,
) : WebViewClient() {

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        return when(kind) {
            2 -> {
                val url = request?.url.toString()
                // Runs for every kind 2 request before it goes ahead unchanged, e.g. an English
                // locale gives "ckps_language=en".
                CookieManager.getInstance().setCookie(url, "ckps_language=" + Locale.getDefault().language)
                return super.shouldInterceptRequest(view, request)
            }
            else -> super.shouldInterceptRequest(view, request)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return when(kind) {
            2 -> {
                if (url == null) {
                    // A null URL is left to the WebView.
                    return false
                } else if (url.contains("intent://")) {
                    try {
                        val actionIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        actionIntent?.let {
                            view?.stopLoading()
                            // Web content must not pick the component that gets started
                            it.component = null
                            it.selector = null
                            var intent: Intent = it

                            // With no matching activity, this falls back to the store page for the
                            // intent's package. With no package named either, nothing is started.
                            when ((owner as CaldaRenFragment).context?.packageManager?.resolveActivity(it, PackageManager.MATCH_DEFAULT_ONLY)) {
                                null -> {
                                    val packageName: String = it.getPackage() ?: return true
                                    val appstoreString = "market://details?id=$packageName"
                                    intent = Intent(Intent.ACTION_VIEW, Uri.parse(appstoreString))
                                }
                            }
                            owner.context?.startActivity(intent)
                            return true
                        }
                    } catch (e: URISyntaxException) {
                        // An unparseable intent URL falls through to default handling.
                        e.printStackTrace()
                    }
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
            else -> super.shouldOverrideUrlLoading(view, url)
        }
    }

    /**
     * The default implementation forwards to the String overload, so kind 2 still reaches its
     * handling there.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return when(kind) {
            3 -> {
                // Every kind 3 navigation goes to onUrlClicked, and the WebView never navigates
                // itself.
                request?.let { manRequest ->
                    (owner as EmbeddedHtmlWebView).onUrlClicked(manRequest.url.toString())
                }
                return true

            }
            else -> super.shouldOverrideUrlLoading(view, request)
        }
    }
}
