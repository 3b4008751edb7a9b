/*
 * Acts as an Rx Function that maps a player configuration to a play request for one media cell. It
 * wraps the configuration in an HTTP client config and picks a request path by media type and
 * liveness. It then sets the artwork, the center-fit playback mode and, for on-demand items, a
 * start position.
 */
package mediaplayer

import app.di.AvStatsTracker
import app.media.MediaSelectorHolder
import app.media.MediaSelectorRequest
import app.media.MediaType as AvType
import app.media.NullableText
import app.media.PlaybackPosition
import builders.HttpClientConfigBuilder
import content.MediaItem
import io.reactivex.functions.Function
import media.MediaCellViewModel
import mode.PlaybackMode
import uk.co.quarator.smpan.BaseConfiguration
import uk.co.quarator.smpan.media.PlayRequestBuilder

class PlayRequestMapper(
    val requestCreator: PlayRequestCreator,
    val model: MediaItem,
    val url: String
) : Function<Any, Any> {

    override fun apply(config: Any): Any {
        val baseConfig = config as BaseConfiguration
        val viewModel = model as MediaCellViewModel
        val mediaId = viewModel.id
        val resource = url
        // The artwork URL is sized for width 500.
        val artworkUrl = viewModel.imageSizeApplier.sizeUrlForWidth(500, resource)
        val selectorBuilder = HttpClientConfigBuilder(9)
        selectorBuilder.transport = baseConfig
        val configSource = selectorBuilder.build()
        val videoEnabled = viewModel.mediaType == MediaType.TYPE_VIDEO
        val requestDuration = viewModel.duration
        val mediaType = when (videoEnabled) {
            true -> AvType.VIDEO
            else -> AvType.AUDIO
        }
        val creator = requestCreator

        // On-demand video goes through the VOD builder; live or audio items are built directly.
        val session = if (videoEnabled && !viewModel.isLive) {
            creator.createRequest(mediaId, configSource)

        } else {
            // Example: live audio gets the primary environment and AUDIO, and on-demand audio gets
            // the secondary environment and AUDIO. Live video also lands here, with the primary
            // environment and VIDEO.
            val environment = if (viewModel.isLive) {
                MediaSelectorHolder.primaryEnvironment
            } else {
                MediaSelectorHolder.secondaryEnvironment
            }
            val selector = MediaSelectorRequest(mediaId, configSource)
            AvStatsTracker.instance.validateParams(mediaId, environment, mediaType)
            val smp = AvStatsTracker.instance
            PlayRequestBuilder(
                selector,
                environment,
                mediaType,
                smp
            )
        }
        session.imageUrl = NullableText(artworkUrl)
        session.playbackMode = PlaybackMode.PLAYBACK_MODE_CENTER_FIT
        val duration = requestDuration > 0L
        val withTime = !viewModel.isLive
        val enabled = creator.playerOption.hasDuration

        // All three conditions must hold. For example, an on-demand item with duration 300 and
        // hasDuration true gets PlaybackPosition(300). With duration 0, a live item or hasDuration
        // false, no start position is set.
        if (duration && withTime && enabled) {
            session.startPosition = PlaybackPosition(requestDuration)
        }

        return session
    }
}
