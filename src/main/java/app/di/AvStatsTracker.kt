package app.di

import app.media.MediaType
import app.httpcache.CacheResponses
import uk.co.quarator.smpan.stats.av.AVStatisticsProvider

class AvStatsTracker : AVStatisticsProvider {

    // Nothing is recorded for these parameters.
    fun validateParams(
        vpid: String,
        mediaType: CacheResponses,
        mediaAvType: MediaType
    ) {
    }

    companion object {
        /**
         * Shared instance, created once when the companion object loads.
         */
        val instance = AvStatsTracker()
    }
}
