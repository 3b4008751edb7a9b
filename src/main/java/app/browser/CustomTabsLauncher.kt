/*
 * Opens a URL in a Chrome Custom Tab when binding to Chrome's Custom Tabs service succeeded, and
 * otherwise announces an OpenUrlInternallyEvent for it. Binding is tried once, in the constructor,
 * and that single result picks the path for every later openUrl call. The context given to
 * openUrl, not the binding one, supplies the theme colour and starts the activity.
 */
package app.browser

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import app.backnav.ErrorEventSender

import uk.co.quarator.maf.R
import uk.co.quarator.maf.events.OpenUrlInternallyEvent

import java.net.URL

class CustomTabsLauncher(context: Context) {
    var session: CustomTabsSession? = null
    val bound: Boolean

    init {
        val connection: CustomTabsServiceConnection = ErrorEventSender(this)
        // Binds (BIND_AUTO_CREATE | BIND_WAIVE_PRIORITY) to Chrome's Custom Tabs service. False
        // sends every openUrl call down the fallback path.
        bound = CustomTabsClient.bindCustomTabsService(context, CHROME_PACKAGE, connection)
    }

    fun openUrl(context: Context, url: String) {
        if (bound) {
            val builder = CustomTabsIntent.Builder()
            val resources = context.resources
            val theme = context.theme
            // ORing with 0xFF000000 forces the alpha byte to 0xFF, so a translucent colour
            // resource still gives an opaque toolbar, e.g. 0x80AABBCC becomes 0xFFAABBCC.
            val toolbarColor = ResourcesCompat.getColor(resources, R.color.solmevan_secondary_purple, theme) or -0x1000000
            builder.setDefaultColorSchemeParams(CustomTabColorSchemeParams.Builder().setToolbarColor(toolbarColor).build())
            // Asks the custom tab to show the page title.
            builder.setShowTitle(true)
            builder.build().apply {
                (intent as Intent).setData(Uri.parse(url))
                ContextCompat.startActivity(context, intent as Intent, startAnimationBundle as Bundle?)
            }
        } else {
            // Unlike Uri.parse above, URL(url) throws MalformedURLException when the string has no
            // known protocol, ending the call before any event is announced.
            OpenUrlInternallyEvent.event(URL(url)).announce()
        }
    }

    companion object {
        private const val CHROME_PACKAGE = "com.android.chrome"
    }
}
