/*
 * Builds an on-demand video play request. A VOD builder named after the agent config is pointed at
 * the given selector, checked against the secondary environment as VIDEO, and bound to the media
 * id. PlayRequestMapper takes this path only for video that is not live.
 */
package mediaplayer

import android.content.Context
import app.core3.ServiceFactory
import app.di.AvStatsTracker
import app.media.MediaType as AvType
import uk.co.quarator.smpan.media.PlayRequestBuilder
import uk.co.quarator.smpan.video.ProductName
import uk.co.quarator.smpan.video.ProductVersion
import uk.co.quarator.smpan.video.VODPlayRequestBuilder

/**
 * Creates the on-demand video play request of the SDK's VOD builder.
 */
class PlayRequestCreator(
    val agentConfig: SmpAgentConfig,
    val statisticsFactory: AvStatsTracker,
    val playerOption: MediaPlayerOption,
    val context: Context,
    val configProvider: MediaSelectorHolder
) {

    /**
     * Every call creates a new builder. Because the environment and media type are fixed, audio
     * and live items must take the other path in PlayRequestMapper.
     */
    fun createRequest(mediaId: String, selector: ServiceFactory): PlayRequestBuilder {
        val productName = ProductName(agentConfig.agentName)
        val productVersion = ProductVersion("4.7.12")

        val smpBuilder = VODPlayRequestBuilder(context,
            productName,
            productVersion,
            null
        )


        val request =  smpBuilder.with(selector)


        val mediaEnvironment = app.media.MediaSelectorHolder.secondaryEnvironment
        val mediaType = AvType.VIDEO

        AvStatsTracker.instance.validateParams(mediaId, mediaEnvironment, mediaType)

        val session =
            request.forVpid(mediaId, AvStatsTracker.instance)
        return session
    }
}
