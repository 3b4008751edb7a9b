package media3

import app.media.MediaSelector
import app.media.MediaSelectorHolder
import app.media.MediaType
import app.media.NullableText
import app.playback4.AvStatsContext
import app.web.AppStatsLabels
import eventbus.EventBus
import eventbus.EventListener
import uk.co.quarator.smpan.SwitchingConsumer
import uk.co.quarator.smpan.stats.av.AVStatisticsProvider

/**
 * Publishes the session of the media loaded (its AvStatsContext) to the AV statistics provider (the
 * statistics sender's, which tells the play request's). Its registration for DummyMediaDrm, which is
 * out of the build, is set aside in AvStatsPublisherRoles.kt.
 */
class AvStatsPublisher(
    avStatisticsProvider: AVStatisticsProvider,
    eventBus: EventBus
) : EventListener<Any> {


    /**
     * These fields are published as they stand, nulls included, so they must be set before an
     * event arrives.
     */
    var sessionInfo: MediaSelector? = null
    var mediaInfo: NullableText? = null
    var segmentInfo: MediaType? = null
    var bufferInfo: MediaSelectorHolder? = null
    var errorInfo: AppStatsLabels? = null

    private val avStatisticsProvider: AVStatisticsProvider = avStatisticsProvider

    // The bus keeps its listeners weakly, so the publisher keeps the consumer it registers.
    private val contextConsumer = SwitchingConsumer(this, 8)

    init {
        // Every registered event, direct or through SwitchingConsumer, triggers a publish of the
        // current fields. The payload itself is ignored.
        eventBus.register(AvStatsContext::class.java, contextConsumer)
    }

    override fun invoke(payload: Any) {
        avStatisticsProvider.publish(
            sessionInfo,
            mediaInfo,
            segmentInfo,
            bufferInfo,
            errorInfo
        )
    }
}
