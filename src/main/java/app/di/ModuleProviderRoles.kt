// Left out of the build: kinds 1-6 of app.di.ModuleProvider as the first commit has them: the
// player's binding, the media session's action receiver, the playback command handler and the
// media notification (jobs F1-F3). Of their classes app.audio2, app.control.PlaybackTarget,
// app.notification.MediaActionReceiver and app.session.MediaSession (the code's mediasession.MediaSession)
// are in the build; app.smp.SmpPlayerBinding, app.media5 and binder.factory's BinderFactory and
// ContextFactory are not. To bring them in, move the branches back into ModuleProvider.kt.
package app.di

import android.content.Context
import app.audio2.PlaybackCommandHandler
import app.audio2.TaggedValue
import app.control.PlaybackTarget
import app.di2.ProviderBinding
import app.media5.MediaNotificationController
import app.notification.MediaActionReceiver
import app.session.MediaSession
import app.smp.SmpPlayerBinding
import binder.factory.BinderFactory
import binder.factory.ContextFactory
import javax.inject.Provider
import mediaplayer.SmpAgentConfig
import uk.co.quarator.smpan.SmpPlayer

class ModuleProvider(private val factory: Provider<*>, private val index: Int): ProviderBinding {

    override fun get(): Any {
        // Each branch casts the factory's result to the type it needs. A result of another type
        // throws ClassCastException.
        return when (index) {
            0 -> readAppName(factory.get() as Context)
            // A null binding is rejected here, so this branch never returns null.
            1 -> factory.get() as SmpPlayerBinding?
                            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            2 -> MediaActionReceiver(MediaSession(factory.get() as Context))
            3 -> PlaybackCommandHandler(factory.get() as PlaybackTarget, 0)
            4 -> TaggedValue(factory.get() as SmpPlayer, 0)
            5 -> ContextFactory(factory.get() as Context)
            else -> MediaNotificationController(factory.get() as BinderFactory)
        }
    }

}
