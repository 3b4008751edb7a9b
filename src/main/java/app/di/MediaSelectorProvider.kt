package app.di

import app.di2.ProviderBinding
import app.player.plugins.FullScreenPluginFactory
import io.reactivex.Observable
import mediaplayer.MediaPlayerOption
import uk.co.quarator.smpan.MediaSelectorBaseUrl
import uk.co.quarator.smpan.SecureMediaSelectorBaseUrl

class MediaSelectorProvider(private val index: Int): ProviderBinding {

    override fun get(): Any {
        // Indexes above 4, and negative ones, fall through to the same observable builder as 4.
        // Kind 3 (the player's other plugin factory) waits in MediaSelectorProviderRoles.kt.
        return when (index) {
            0 -> MediaPlayerOption()
            1 -> StatsTracker()
            2 -> FullScreenPluginFactory()
            4 -> createBaseUrlObservable()
            else -> createBaseUrlObservable()
        }
    }

    fun createBaseUrlObservable() =
            Observable.just(
                    if (index == 4) {
                        MediaSelectorBaseUrl()
                    } else {
                        SecureMediaSelectorBaseUrl()
                    }
            )

}
