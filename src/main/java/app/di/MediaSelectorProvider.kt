package app.di

import app.di2.ProviderBinding
import io.reactivex.Observable
import mediaplayer.MediaPlayerOption
import uk.co.quarator.smpan.MediaSelectorBaseUrl
import uk.co.quarator.smpan.SecureMediaSelectorBaseUrl

class MediaSelectorProvider(private val index: Int): ProviderBinding {

    override fun get(): Any {
        // Indexes above 4, and negative ones, fall through to the same observable builder as 4.
        // Kinds 2 and 3 (the player's plugin factories) wait in MediaSelectorProviderRoles.kt.
        return when (index) {
            0 -> MediaPlayerOption()
            1 -> StatsTracker()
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
