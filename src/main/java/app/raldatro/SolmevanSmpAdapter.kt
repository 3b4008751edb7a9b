/*
 * Implements SMPAdapter by building a play request for each play call and embedding the player's
 * window into the caller's ViewGroup. The three play methods differ only in their resolver, style
 * and media type, and all of them go through startPlayout. A kind-0 MediaUpdateDispatcher
 * registered at construction copies each metadata update's content identifier into currentMedia.
 * stopMedia compares its argument against that value before stopping the player.
 */
package app.raldatro

import android.view.ViewGroup
import echo.EchoStatsHandle
import app.media.MediaSelector
import app.media.MediaSelectorHolder
import app.media.MediaSelectorRequest
import app.media.MediaType
import app.media.NullableText
import app.media.PlainMediaResolver
import app.media.PlaybackPosition
import app.playback5.MediaContent
import app.player.plugins.ScaleSpec
import reporting.ReportingTimer
import stats.StatsReporter
import uk.co.quarator.solmevan.SolmevanApplication
import uk.co.quarator.solmevan.R
import uk.co.quarator.maf.smp.SMPAdapter
import uk.co.quarator.mediaselector.MediaSelectorClient
import uk.co.quarator.smpan.PlayRequestBuilderFactory
import uk.co.quarator.smpan.media.PlayRequestBuilder
import uk.co.quarator.smpan.SmpPlayer

/**
 * Adapts the SMPAdapter play and stop calls onto the player and tracks which media it last
 * reported.
 */
class SolmevanSmpAdapter(
    val smp: SmpPlayer,
    val analyticsConfig: EchoStatsHandle,
    val mediaSelectorClient: MediaSelectorClient
) : SMPAdapter {

    /**
     * Stays null until the player reports metadata, and while it is null stopMedia never stops
     * anything.
     */
    var currentMedia: MediaSelector? = null

    init {
        // Registers from init, so the listener can run before the properties declared after this
        // block are initialised.
        smp.addMetadataListener(MediaUpdateDispatcher(this, 0))
    }

    /**
     * Passed with the aspect ratio into every ScaleSpec built by startPlayout.
     */
    val showControls = false

    override fun playBBCAudioMediaInPlayoutWindow(
        vg: ViewGroup,
        vpid: String,
        title: String?,
        subtitle: String?,
        imageURL: String?,
        startTime: Long,
        aspect: Float
    ) {
        startPlayout(
            vg,
            title,
            subtitle,
            imageURL,
            startTime,
            aspect,
            MediaSelectorRequest(
                vpid,
                mediaSelectorClient
            ),
            R.style.SolmevanMediaAudio,
            MediaType.AUDIO
        )
    }

    override fun playBBCVideoMediaInPlayoutWindow(
        vg: ViewGroup,
        vpid: String,
        title: String?,
        subtitle: String?,
        imageURL: String?,
        startTime: Long,
        aspectRatio: Float
    ) {
        startPlayout(
            vg,
            title,
            subtitle,
            imageURL,
            startTime,
            aspectRatio,
            MediaSelectorRequest(
                vpid,
                mediaSelectorClient
            ),
            R.style.SolmevanMediaVideo,
            MediaType.VIDEO
        )
    }

    /**
     * The URL itself acts as the resolver, so startPlayout takes its PlainMediaResolver branch
     * instead of asking the media selector.
     */
    override fun playMP4VideoMediaInPlayoutWindow(
        vg: ViewGroup,
        url: String,
        title: String?,
        subtitle: String?,
        imageURL: String?,
        startTime: Long,
        aspectRatio: Float
    ) {
        startPlayout(
            vg,
            title,
            subtitle,
            imageURL,
            startTime,
            aspectRatio,
            PlainMediaResolver(url),
            R.style.SolmevanMediaVideo,
            MediaType.VIDEO
        )
    }

    /**
     * Builds the reporting content and StatsReporter, picks a request builder, and fills in title,
     * synopsis, theme, optional image and start position. It then builds the request, obtains an
     * embedded window from the player, and puts that window in place of the ViewGroup's children.
     */
    fun startPlayout(
        vg: ViewGroup,
        title: String?,
        subtitle: String?,
        imageURL: String?,
        startTime: Long,
        aspectRatio: Float,
        mediaResolver: MediaSelector,
        style: Int,
        mediaType: MediaType
    ) {
        val builder: PlayRequestBuilder
        // The two branches differ only in the first MediaContent argument and the last factory
        // argument: 2 and 1 for video, 1 and 0 for audio.
        if (mediaType == MediaType.VIDEO) {
            val mediaContent =
                MediaContent(2, 2)
            // The resolver's toString is both the reporting tag and, at the factory call, the id
            // passed to buildPlayRequest, so that string decides which media is requested.
            val mediaReportingTag = mediaResolver.toString()
            mediaContent.vpidTag.update(mediaReportingTag)
            val echoStats = StatsReporter(analyticsConfig, mediaContent)
            // Only the first two entries are read, so getApplicationNames must return at least
            // two.
            val names = SolmevanApplication.getApplicationNames(vg.context)
            val builderFactory = PlayRequestBuilderFactory(
                vg.context,
                names[0], names[1], 1
            )
            builderFactory.mediaSelectorClient = mediaSelectorClient
            // An MP4's URL resolves itself (its one connection): the media selector knows no such id.
            builder = if (mediaResolver is PlainMediaResolver) {
                // Builds the request directly against MediaSelectorHolder.secondaryEnvironment,
                // bypassing the factory and its media selector client.
                PlayRequestBuilder(mediaResolver, MediaSelectorHolder.secondaryEnvironment, MediaType.VIDEO, echoStats)
            } else {
                builderFactory.buildPlayRequest(mediaResolver.toString(), echoStats)
            }
            // Autoplay is switched off in the audio branch too, so every request built here has it
            // off.
            builder.autoplay = false
        } else {
            val mediaContent =
                MediaContent(1, 2)
            val mediaReportingTag = mediaResolver.toString()
            mediaContent.vpidTag.update(mediaReportingTag)
            val echoStats = StatsReporter(analyticsConfig, mediaContent)
            val names = SolmevanApplication.getApplicationNames(vg.context)
            val builderFactory = PlayRequestBuilderFactory(
                vg.context,
                names[0], names[1], 0
            )
            builderFactory.mediaSelectorClient = mediaSelectorClient
            builder = builderFactory.buildPlayRequest(mediaResolver.toString(), echoStats)
            builder.autoplay = false
        }

        // Title and synopsis are wrapped even when null, but imageUrl is left unset for a null
        // URL.
        builder.title = NullableText(title)
        builder.synopsis = NullableText(subtitle)
        builder.theme = ReportingTimer(style, 3)
        if (imageURL != null) {
            builder.imageUrl = NullableText(imageURL)
        }
        // Only a positive start time sets a position: 0 keeps the builder's default, while 30000
        // becomes PlaybackPosition(30000).
        if (startTime > 0L) {
            builder.startPosition = PlaybackPosition(startTime)
        }

        val playRequest = builder.build()
        val checkpointSpec = ScaleSpec(aspectRatio, showControls)
        val playoutWindow = smp.embeddedPlayoutWindow(playRequest, checkpointSpec)

        // Clearing the container first means repeated plays into the same ViewGroup leave only the
        // newest window attached.
        vg.removeAllViews()
        (playoutWindow as android.support.v4.media.b_2).a(vg)
    }

    /**
     * Stops only when contentId equals the string form of currentMedia. For example, with
     * currentMedia null or reporting a different id, the call is a no-op and playback continues.
     */
    override fun stopMedia(contentId: String) {
        val currentContentIdentifier = currentMedia
        if (currentContentIdentifier != null && contentId.contentEquals(currentContentIdentifier.toString())) {
            smp.stop()
        }
    }
}
