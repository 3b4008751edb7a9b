/*
 * An AV statistics provider that records nothing; callers can share the single instance held in
 * the companion.
 */
package app.di

import app.media.MediaType
import app.media.MediaSelectorHolder
import uk.co.quarator.smpan.stats.av.AVStatisticsProvider

class AvStatsTracker : AVStatisticsProvider {

    // Nothing is recorded for these parameters.
    fun validateParams(
        vpid: String,
        mediaType: MediaSelectorHolder,
        mediaAvType: MediaType
    ) {
    }

    companion object {
        val instance = AvStatsTracker()
    }
}
