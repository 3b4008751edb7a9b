package app.smp

import app.di2.ProviderBinding
import app.media5.MediaNotificationController
import javax.inject.Provider
import uk.co.quarator.smpan.SmpPlayer

/**
 * Provides the player's notification binding: the player with a notification controller.
 */
class SmpProvider(private val player: Provider<*>, private val controller: Provider<*>) : ProviderBinding {

    override fun get(): Any =
        SmpPlayerBinding(player.get() as SmpPlayer, controller.get() as MediaNotificationController)
}
