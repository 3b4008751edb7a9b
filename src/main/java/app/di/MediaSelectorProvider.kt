package app.di

import app.di2.ProviderBinding
import app.dispatch2.Observable
import app.player.plugins.FullScreenPluginFactory
import mediaplayer.MediaPlayerOption
import mediaplugins.PluginFactory
import uk.co.quarator.smpan.MediaSelectorBaseUrl
import uk.co.quarator.smpan.SecureMediaSelectorBaseUrl

class MediaSelectorProvider(private val index: Int): ProviderBinding {

    override fun get(): Any {
        // Indexes above 4, and negative ones, fall through to the same observable builder as 4.
        return when (index) {
            0 -> MediaPlayerOption()
            1 -> StatsTracker()
            2 -> FullScreenPluginFactory()
            3 -> PluginFactory()
            4 -> createBaseUrlObservable()
            else -> createBaseUrlObservable()
        }
    }

    fun createBaseUrlObservable() =
            Observable(
                    if (index == 4) {
                        MediaSelectorBaseUrl()
                    } else {
                        SecureMediaSelectorBaseUrl()
                    }
            )

}
