package media3

import app.media.MediaSelector
import app.media.MediaSelectorHolder
import app.media.MediaType
import app.media.NullableText
import app.playback4.AvStatsContext
import app.stats.AVStatisticsDelegate
import app.web.AppStatsLabels
import eventbus.EventBus
import eventbus.EventListener
import uk.co.quarator.smpan.SwitchingConsumer
import uk.co.quarator.smpan.stats.av.AVStatisticsProvider

class AvStatsPublisher(
    avStatisticsProvider: AVStatisticsDelegate,
    eventBus: EventBus
) : EventListener {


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

    init {
        // Every registered event, direct or through SwitchingConsumer, triggers a publish of the
        // current fields. The payload itself is ignored.
        eventBus.register(DummyMediaDrm::class.java, this)

        eventBus.register(AvStatsContext::class.java, SwitchingConsumer(this, 8))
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
