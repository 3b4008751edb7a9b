/*
 * Builds one of several player, session and notification objects on request, chosen by the index
 * fixed at construction. Each object is fed the single dependency taken from the wrapped provider.
 * Each branch casts that dependency to a different type, so the provider must match the index or
 * the cast throws ClassCastException.
 */
package app.di

import android.content.Context
import app.audio2.PlaybackCommandHandler
import app.audio2.TaggedValue
import app.control.PlaybackTarget
import app.di2.ProviderBinding
import app.functions.ContextWrapper
import app.media5.MediaNotificationController
import app.notification.MediaActionReceiver
import app.session.MediaSession
import app.smp.SmpPlayerBinding
import binder.factory.ServiceController
import javax.inject.Provider
import mediaplayer.SmpAgentConfig
import uk.co.quarator.smpan.SmpPlayer

class ModuleProvider(private val factory: Provider<*>, private val index: Int): ProviderBinding {

    override fun get(): Any {
        // Any index not listed, including negatives and 6 or more, builds a
        // MediaNotificationController.
        return when (index) {
            0 -> readAppName(factory.get() as Context)
            1 -> factory.get() as SmpPlayerBinding?
                            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            2 -> MediaActionReceiver(MediaSession(factory.get() as Context))
            // The receiver's state: tag 0, its value the command handler of kind 4.
            3 -> TaggedValue(factory.get() as PlaybackTarget, 0)
            4 -> PlaybackCommandHandler(factory.get() as SmpPlayer, 0)
            5 -> ContextWrapper().apply { context = factory.get() as Context }
            else -> MediaNotificationController(factory.get() as ServiceController)
        }
    }
    companion object {
        /**
         * Turns the app's label resource into an agent name with every space removed, so a label
         * "My Media App" becomes "MyMediaApp".
         */
        @JvmStatic
        fun readAppName(context: Context): SmpAgentConfig {
            val packageInfo = context.packageManager.getPackageInfo(
                    context.packageName, 0)
            return SmpAgentConfig(
                    context.getString(packageInfo.applicationInfo.labelRes)
                            .replace(" ", ""))
        }
    }
}
