// Left out of the build: PlayRequestCreator.createRequest as the first commit has it (imports and
// header included). It needs smpan.video.ProductName, ProductVersion and VODPlayRequestBuilder,
// app.media.AvType and MediaTypes, which exist nowhere, and only the media cell's play request
// mapper (PlayRequestMapper, out with the player view model) calls it. To bring it in, move it back
// into PlayRequestCreator.kt.
package mediaplayer

import android.content.Context
import app.core3.ServiceFactory
import app.di.AvStatsTracker
import app.media.AvType
import app.media.MediaTypes
import uk.co.quarator.smpan.media.PlayRequestBuilder
import uk.co.quarator.smpan.video.ProductName
import uk.co.quarator.smpan.video.ProductVersion
import uk.co.quarator.smpan.video.VODPlayRequestBuilder

class PlayRequestCreator(
    val agentConfig: SmpAgentConfig,
    val statisticsFactory: AvStatsTracker,
    val playerOption: MediaPlayerOption,
    val context: Context,
    val configProvider: MediaSelectorHolder
) {

    /**
     * Always builds an on-demand video request, and validates the parameters before forVpid, as
     * the mapper does for direct builds.
     */
    fun createRequest(mediaId: String, selector: ServiceFactory): PlayRequestBuilder {
        val productName = ProductName(agentConfig.agentName)
        // Keep this value in step with SMP_VERSION_NUMBER.
        val productVersion = ProductVersion("4.7.12")

        val smpBuilder = VODPlayRequestBuilder(context,
            productName,
            productVersion,
            null
        )


        val request =  smpBuilder.with(selector)


        val mediaEnvironment = MediaTypes.ONDEMAND
        val mediaType = AvType.VIDEO

        AvStatsTracker.validateParams(mediaId, mediaEnvironment, mediaType)

        val session =
            request.forVpid(mediaId, AvStatsTracker.instance)
        return session
    }
}
