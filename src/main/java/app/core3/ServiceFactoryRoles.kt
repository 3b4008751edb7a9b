/*
 * Builds a multi-role object with two untyped slots, primary and secondary. The constructor and
 * mode chosen fill the slots, and each method casts them to the types it needs. The attribute
 * readers pair a Context in primary with an AttributeSet in secondary, and they try a resource
 * reference before the raw attribute text; the color and int readers build on getStringAttribute.
 * The accessibility, notification and coroutine methods read primary as an AccessibilityManager,
 * Context or CoroutineContext. A method called on an instance built for another role fails its
 * cast with a ClassCastException.
 */
package app.core3

// Left out of the build: the behaviours of app.core3.ServiceFactory that the app's start does not
// reach, as the first commit has them (imports and class header included). They need many classes
// the repo lacks. To bring one in, move its members back into ServiceFactory.kt and mend them
// there.

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.accessibility.AccessibilityManager
import app.analytics2.AnalyticsHub
import app.cache.MemoryCache
import app.compat.ContextColors
import app.config.DispatchingHandler
import app.connection.AsyncHttpCall
import app.connection.HttpCall
import app.core.NotificationExtender
import app.factory.ComponentFactory
import app.holder.SharedHelper
import app.http.HeadersBuilder
import app.http.HttpClient
import app.http.HttpClientBuilder
import app.http.RequestBuilder
import app.http.RequestUrl
import app.notification.NotificationAction
import app.notification.NotificationBuilder
import app.pair.ObjectPair
import app.platform.HttpPlatform
import app.playback.events.AccessibilityOptions
import app.playback.events.PlaybackStateListener
import app.push.NotificationActionGroup
import app.push.NotificationArguments
import app.ssl.SslSocketFactoryProvider
import app.ssl.SslSocketFactorySource

import app.storage.HttpServiceBuilder
import app.store.FetchNationsLambda
import app.support.ResponseHandler
import app.support.Strings
import app.util5.newBuilderWith
import auth.callback.ImageLoader2
import com.google.firebase.messaging.u_2
import com.google.gson.internal.e_2
import com.urbanairship.UAirship
import com.urbanairship.push.PushMessage
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.ObjectInputStream
import java.security.KeyStore
import java.util.ArrayDeque
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import model.KeyValue
import model.MultiValueMap
import service.ContentId
import service.EventListener
import thumbnail.UiUtils
import uk.co.quarator.solmevan.SolmevanApplication
import uk.co.quarator.solmevan.R
import uk.co.quarator.maf.MAFApplicationEnvironment
import uk.co.quarator.mediaselector.MediaSelectorClient

class ServiceFactory : NotificationExtender, ComponentFactory, AccessibilityOptions {
    // Mode 11 holds two lists; any other mode shares one helper in both slots.
    constructor(mode: Int) {
        if (mode != 11) {
            val shared = SharedHelper()
            primary = shared
            secondary = shared
        } else {
            primary = ArrayList<Any?>()
            secondary = ArrayList<Any?>()
        }
    }

    // Mode 8: event cache file, mode 12: accessibility manager, otherwise a memory cache.
    constructor(context: Context, mode: Int) {
        if (mode != 8) {
            if (mode != 12) {
                secondary = context.applicationContext
                // Caps the cache at the smaller of 10 MiB and an eighth of the heap limit: a 64
                // MiB heap gives 8388608 bytes, while a 256 MiB heap gives 33554432, which is
                // capped to 10485760, so toInt never overflows.
                val maxSize = Math.min(10485760L, Runtime.getRuntime().maxMemory() / 8L).toInt()
                primary = MemoryCache(maxSize)
            } else {
                secondary = HashMap<Any?, Any?>()
                // announceToAccessibility depends on primary holding this manager, so only mode 12
                // instances can serve it.
                primary = context.getSystemService("accessibility") as AccessibilityManager
            }
        } else {
            primary = ArrayList<Any?>()
            secondary = File(context.filesDir, "eventCache")
        }
    }

    fun getStringAttribute(attr: String?): String? {
        // A resource id of 0 means the attribute is absent or a literal, so the literal value is
        // returned; otherwise the string resource is loaded through the Context in primary.
        val resId: Int = (secondary as AttributeSet).getAttributeResourceValue(null, attr, 0)
        return if (resId != 0) {
            (primary as Context).getString(resId)
        } else {
            (secondary as AttributeSet).getAttributeValue(null, attr)
        }
    }

    fun getBooleanAttribute(attr: String?, defValue: Boolean): Boolean {
        // A referenced boolean resource wins; otherwise the literal attribute is read, and
        // defValue is used when the attribute is absent.
        val resId: Int = (secondary as AttributeSet).getAttributeResourceValue(null, attr, 0)
        return if (resId != 0) {
            (primary as Context).resources.getBoolean(resId)
        } else {
            (secondary as AttributeSet).getAttributeBooleanValue(null, attr, defValue)
        }
    }

    fun getColorAttribute(default: Int, attr: String?): Int {
        val resId: Int = (secondary as AttributeSet).getAttributeResourceValue(null, attr, 0)
        // A color resource reference is resolved here. Otherwise getStringAttribute repeats the
        // resource check and returns the literal text.
        if (resId != 0) {
            return ContextColors.getColor(primary as Context, resId)
        }
        val attribute: String? = getStringAttribute(attr)
        // Null or empty text gives default. Other text must be a format Color.parseColor accepts,
        // such as "#FF0000", or it throws IllegalArgumentException.
        return if (Strings.isEmpty(attribute)) default else Color.parseColor(
            attribute
        )
    }

    fun getIntAttribute(attr: String?, defValue: Int): Int {
        val attribute: String? = getStringAttribute(attr)
        // A referenced string resource is read as text and parsed too; non-numeric text makes
        // parseInt throw NumberFormatException.
        return if (Strings.isEmpty(attribute)) defValue else Integer.parseInt(attribute)
    }

    fun announceToAccessibility(mediaStateListener: PlaybackStateListener) {
        if ((primary as AccessibilityManager).isEnabled) {
            mediaStateListener.onPlaybackStopped()
        } else {
            mediaStateListener.onPlaybackStarted()
        }
    }

    fun appendInteractiveActions(builder: NotificationBuilder): NotificationBuilder {
        // The interactive type in the push message's extras names the action group, and a missing
        // type or an unregistered group returns the builder unchanged.
        val type = ((secondary as NotificationArguments).message as PushMessage).e["com.urbanairship.interactive_type"] as String?
        val pushSettings = UAirship.j().h
        val actionGroup = if (type == null) null else pushSettings.actionGroups[type] as NotificationActionGroup?
        if (actionGroup == null) {
            return builder
        } else {
            val arguments = secondary as NotificationArguments
            // The group builds its actions from the Context, the arguments and the message's
            // interactive_actions value, which may be null.
            val actions = actionGroup.createActions(
                primary as Context,
                arguments,
                (arguments.message as PushMessage).e["com.urbanairship.interactive_actions"] as String?
            ) as ArrayList<NotificationAction>

            val iterator: MutableIterator<NotificationAction> = actions.iterator()

            while (iterator.hasNext()) {
                val action: NotificationAction? = iterator.next()
                // Null entries are skipped; the rest are appended in list order after any actions
                // the builder already holds.
                if (action != null) {
                    builder.actions.add(action)
                }
            }

            return builder
        }
    }

    /**
     * Runs FetchNationsLambda, given this factory, on the coroutine context held in primary, and
     * suspends until it returns.
     */
    suspend fun fetchNations()
            = withContext(primary as CoroutineContext, FetchNationsLambda(this, null))
}
