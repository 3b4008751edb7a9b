package uk.co.quarator.smpan.stats.av

import app.media.MediaSelector
import app.media.MediaSelectorHolder
import app.media.MediaType
import app.media.NullableText
import app.player.model.ScrubbableWindow
import app.player.model.ZeroTimeStamp
import app.web.AppStatsLabels

/**
 * The AV statistics of one play request (its session's statsProvider), told of the playback by the
 * player's statistics sender (its Track* and media3 listeners) and of the media's session as it is loaded
 * (publish). A provider tells of what it overrides (the app's AvStatsTracker overrides none).
 */
interface AVStatisticsProvider {

    fun publish(contentVpid: MediaSelector?, episodePid: NullableText?, avType: MediaType?,
                mediaType: MediaSelectorHolder?, labels: AppStatsLabels?) {}

    fun trackBuffering(mediaProgress: ScrubbableWindow?) {}

    fun trackResumed(mediaProgress: ScrubbableWindow) {}

    fun trackScrub(fromTime: ZeroTimeStamp, toTime: ZeroTimeStamp, customParams: Map<String, String>) {}

    fun trackError(mediaProgress: ScrubbableWindow) {}

    fun trackEnd(mediaProgress: ScrubbableWindow, customParams: Map<String, String>) {}

    fun trackPeriodicUpdate(mediaProgress: ScrubbableWindow?) {}

    fun pause(mediaProgress: ScrubbableWindow) {}

    fun playbackCommenced(mediaProgress: ScrubbableWindow) {}
}
