package app.browser

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import com.google.firebase.messaging.u_2

import constraints.db.ConstraintDao

import app.backnav.ErrorEventSender

import customtabs.ChapterPageSet
import customtabs.StudyGuideRemoteSource

import launch.ContextColors

import uk.co.quarator.maf.R
import uk.co.quarator.maf.events.OpenUrlInternallyEvent

import res.ChapterType
import res.ResourceCache

import java.net.URL

/**
 * Binds to the Custom Tabs service on construction. openUrl uses a custom tab only when that bind
 * succeeded and otherwise raises an internal-open event.
 */
class CustomTabsLauncher(context: Context) {
    var session: u_2? = null
    var fallbackHandler: ConstraintDao? = null
    val bound: Boolean

    init {
        val connection: StudyGuideRemoteSource = ErrorEventSender(this)
        connection.appContext = context.applicationContext
        val intent = Intent("android.support.customtabs.action.CustomTabsService")
        // Setting the package makes the service intent explicit and pins the bind to Chrome.
        if (!TextUtils.isEmpty(CHROME_PACKAGE)) {
            intent.setPackage(CHROME_PACKAGE)
        }
        // Holds whatever bindService returned. False here sends every openUrl call down the
        // fallback path.
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE or Context.BIND_WAIVE_PRIORITY)
    }

    fun openUrl(context: Context, url: String) {
        if (bound) {
            val builder = ChapterPageSet()
            val resources = context.resources
            val theme = context.theme
            // Reads the shared resource cache before the color lookup.
            val cache = ResourceCache.threadLocalCache
            // OR-ing with 0xFF000000 forces full alpha, so the toolbar is opaque; for example
            // 0x00663399 becomes 0xFF663399.
            val toolbarColor = ChapterType.getColor(resources, R.color.solmevan_secondary_purple, theme) or -0x1000000
            builder.colorParams.toolbarColor = toolbarColor
            // A value of 1 asks the custom tab to show the page title.
            builder.intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1)
            builder.build().apply {
                (intent as Intent).setData(Uri.parse(url))
                ContextColors.startActivity(context, intent as Intent, activityOptions as Bundle?)
            }
        } else {
            // URL(url) throws MalformedURLException for bad input, unlike Uri.parse on the bound
            // path.
            OpenUrlInternallyEvent.event(URL(url)).announce()
        }
    }

    companion object {
        private const val CHROME_PACKAGE = "com.android.chrome"
    }
}
