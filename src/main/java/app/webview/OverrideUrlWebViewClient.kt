package app.webview

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.config3.LegacyHelper
import app.webpage.ForwardStateUpdater
import java.net.MalformedURLException
import java.net.URISyntaxException
import java.net.URL
import uk.co.quarator.maf.eventbus.MAFEventBus
import uk.co.quarator.maf.events.DismissModalPageStackEvent
import uk.co.quarator.maf.events.OpenUrlEvent

internal class OverrideUrlWebViewClient(private val context: Context, private val onPageStarted: ForwardStateUpdater) : WebViewClient() {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        onPageStarted.invoke()
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A null request turns into the text "null". That text has no host, so it is treated as
        // untrusted, fails URL parsing, and ends up reported as handled.
        return shouldOverrideUrlLoading(view, request?.url.toString())
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // Returning false lets the WebView load the URL itself.
        if (url == null) {
            return false
        }
        if (url.startsWith("intent://")) {
            try {
                Intent.parseUri(url, Intent.URI_INTENT_SCHEME)?.let { intent ->
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    // Adding BROWSABLE and clearing the component and selector mean the launch
                    // resolves only to activities that accept browsable links, not to a component
                    // named in the URL.
                    intent.component = null
                    intent.selector = null
                    view?.stopLoading()
                    // If no activity resolves the intent, the store listing for the intent's
                    // package is opened instead, when the intent names a package.
                    (context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)?.let {
                        intent
                    } ?: intent.`package`?.let {
                        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + it))
                    })?.let { context.startActivity(it) }
                    return true
                }
            } catch (e: URISyntaxException) {
                // A malformed intent URL falls through to the default handling below.
                e.printStackTrace()
            }
        } else {
            // The marker is matched anywhere in the URL, including the query.
            val closeRequested = url.contains("bitesizeappclosemessage")
            if (closeRequested) {
                DismissModalPageStackEvent.event().announce()
            } else if (!isTrustedHost(url)) {
                try {
                    // When the page being left is the providers page from the loaded settings, the
                    // event carries an extra label.
                    MAFEventBus.getInstance().announce(if (view?.url == LegacyHelper.getInstance(context).loadProviderSettings().providersPageUrl) OpenUrlEvent.event(URL(url), "other_educational_providers_URL") else OpenUrlEvent.event(URL(url)))
                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                }
            } else return super.shouldOverrideUrlLoading(view, url)

            // Every non-intent branch except trusted hosts reports the URL as handled, so the
            // WebView does not load it.
            return true
        }
        return super.shouldOverrideUrlLoading(view, url)
    }

    private fun isTrustedHost(url: String): Boolean {
        val host = Uri.parse(url).host ?: return false
        return listOf("publisher.example", "publisher-global.example", "riddle.com").any { host == it || host.endsWith(".$it") }
    }

}
