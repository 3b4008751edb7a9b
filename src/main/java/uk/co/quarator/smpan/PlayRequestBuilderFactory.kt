/*
 * Assembles a PlayRequestBuilder for a vpid and caches its decoder and identifier factories in
 * four untyped slots whose contents depend on mode. buildPlayRequest fills the slots lazily, then
 * hands off to the audio or video builder. That builder casts the slots back, resolves the vpid
 * into a media content identifier, joins the decoder factories and a two-token user agent into a
 * DecoderSelector, and wraps the result in a ResolvableMediaSource. Both paths then attach a
 * library name, a version and metadata. Because the slot types differ by mode, mode must not
 * change after the first request.
 */
package uk.co.quarator.smpan

import android.content.Context
import androidx.fragment.app.f_2
import app.label.ProductToken
import app.label.UserAgentStringBuilder
import app.media.MediaSelectorHolder
import app.media.MediaSelectorRequest
import app.media.MediaType
import app.media.ResolvableMediaSource
import app.playback2.ContentId
import app.playback2.PlayRequestMetadatum
import app.playback2.PlayerToken
import app.authui.MultiCaseLambda
import settings.SettingsBundle
import stats.StatsReporter
import transfer.TransferFormat
import uk.co.quarator.mediaselector.MediaSelectorClient
import uk.co.quarator.smpan.media.PlayRequestBuilder
import java.util.ArrayList

/**
 * Builds play requests for audio on demand (mode 0) or DASH video on demand (any other mode).
 */
class PlayRequestBuilderFactory(@JvmField var mode: Int,
                                @JvmField val context: Context,
                                @JvmField val productName: String,
                                @JvmField val productVersion: String) {

    /**
     * Maps a type code to a mode: type 1 gives video mode 1, and any other value, such as 0 or 2,
     * gives audio mode 0.
     */
    constructor(context: Context, productName: String, productVersion: String, type: Int) :
            this(if (type != 1) 0 else 1, context, productName, productVersion)

    @JvmField
    var mediaSelectorClient: MediaSelectorClient? = null

    lateinit var mediaContentVpid: MediaSelectorRequest

    // Audio: decoder factory without a transfer format. Video: DASH decoder factory.
    @JvmField
    var mediaDecoderFactory: Any? = null

    // Audio: progressive decoder factory. Video: media content identifier factory.
    @JvmField
    var progressiveOrIdentifierFactory: Any? = null

    // Audio: media content identifier factory. Video: media content identifier creator factory.
    @JvmField
    var identifierOrCreatorFactory: Any? = null

    // Audio: media content identifier creator factory. Video: playback config adapter.
    @JvmField
    var creatorFactoryOrConfigAdapter: Any? = null

    /**
     * Key of the ExoPlayer metadata entry, shared by the audio and video lists.
     */
    @JvmField
    val exoplayerName = "exoplayerVersion"


    /**
     * Each slot is created only while it is null, so factories built on the first call are reused
     * for every later vpid on the same instance.
     */
    fun buildPlayRequest(vpid: String, avStatisticsProvider: StatsReporter): PlayRequestBuilder {
        return when (mode) {
            0 -> {
                if (identifierOrCreatorFactory == null) {
                    // Inside this branch mode is 0, so this always picks MultiCaseLambda(this, 5)
                    // and never reaches the 6 case.
                    val factory = when (mode) {
                        0 -> MultiCaseLambda(this, 5)
                        else -> MultiCaseLambda(this, 6)
                    }
                    identifierOrCreatorFactory = MappedHandler(factory, this)
                }

                if (mediaDecoderFactory == null) {
                    // Audio keeps two decoder factories: this one with no transfer format and
                    // setting 3, and a progressive one with setting 2.
                    mediaDecoderFactory = MediaDecoderFactory(context, SettingsBundle(null as TransferFormat?, 3))
                }

                if (progressiveOrIdentifierFactory == null) {
                    progressiveOrIdentifierFactory = MediaDecoderFactory(context, SettingsBundle(TransferFormat.Progressive, 2))
                }
                buildAudioRequest(vpid, avStatisticsProvider)
            }

            else -> {
                if (progressiveOrIdentifierFactory == null) {
                    // Mode is non-zero in this branch, so the lambda is always
                    // MultiCaseLambda(this, 6).
                    val factory = when (mode) {
                        0 -> MultiCaseLambda(this, 5)
                        else -> MultiCaseLambda(this, 6)
                    }
                    progressiveOrIdentifierFactory = MappedHandler(factory, this)
                }

                if (mediaDecoderFactory == null) {
                    // Video's main decoder factory uses the DASH transfer format; its progressive
                    // counterpart is created later, in buildVideoRequest.
                    mediaDecoderFactory = MediaDecoderFactory(context, SettingsBundle(TransferFormat.Dash, 2))
                }

                buildVideoRequest(vpid, avStatisticsProvider)
            }
        }
    }

    /**
     * Expects buildPlayRequest to have filled the other three slots in audio mode. Its own slot is
     * created here on the first call, with a user agent that holds only the app token.
     */
    private fun buildAudioRequest(vpid: String, avStatisticsProvider: StatsReporter): PlayRequestBuilder {
        if (creatorFactoryOrConfigAdapter == null) {
            val appToken = ProductToken(productName, productVersion)
            val appUserAgent = UserAgentStringBuilder()
            appUserAgent.addToken(appToken)
            creatorFactoryOrConfigAdapter = AodMediaContentIdentifierCreatorFactory(f_2(22, this, appUserAgent))
        }
        val aodMediaContentIdentifierCreatorFactory = creatorFactoryOrConfigAdapter as AodMediaContentIdentifierCreatorFactory
        val defaultAODMediaDecoderFactory = mediaDecoderFactory as MediaDecoderFactory
        val aodMediaContentIdentifierFactory = identifierOrCreatorFactory as MappedHandler
        // The mapper must run with this vpid before the identifier is read, because the identifier
        // comes from the handler and not from a return value.
        aodMediaContentIdentifierFactory.mapper.invoke(vpid)
        val mediaContentIdentifier = aodMediaContentIdentifierFactory.handler.mediaContentVpid

        val userAgent = UserAgentStringBuilder()
        userAgent.addToken(ProductToken(productName, productVersion)) // the app
        userAgent.addToken(ProductToken("smpAndroid", "45.0.0")) // the wrapper

        // The creator factory's decoderFactory becomes the second decoder, and the user agent
        // lists the app token before the wrapper token.
        val decoderSelector = DecoderSelector(defaultAODMediaDecoderFactory
                                    , aodMediaContentIdentifierCreatorFactory.decoderFactory
                                    , userAgent
        )
        val mediaSource = ResolvableMediaSource(decoderSelector, mediaContentIdentifier)
        val builder = PlayRequestBuilder(mediaSource, MediaSelectorHolder.secondaryEnvironment, MediaType.AUDIO, avStatisticsProvider)
        builder.libraryName = PlayerToken("AudioOnDemandPlayRequestBuilder")
        builder.libraryVersion = ContentId("3.0.0")
        // A new list is built on every call, so each builder gets its own metadata.
        builder.playRequestMetadata = getPlayRequestMetadata()
        return builder
    }

    /**
     * Video counterpart of buildAudioRequest, with two slots swapping roles. The identifier
     * factory sits in progressiveOrIdentifierFactory. The creator factory sits in
     * identifierOrCreatorFactory and is created here on the first call.
     */
    private fun buildVideoRequest(vpid: String, avStatisticsProvider: StatsReporter): PlayRequestBuilder {
        if (identifierOrCreatorFactory == null) {
            identifierOrCreatorFactory = ProgressiveMediaContentIdentifierCreatorFactory(
                    MediaDecoderFactory(context, SettingsBundle(TransferFormat.Progressive, 2))
            )
        }
        val mediaContentIdentifierCreatorFactory = identifierOrCreatorFactory as ProgressiveMediaContentIdentifierCreatorFactory
        val dashDecoderFactory = mediaDecoderFactory as MediaDecoderFactory
        val mediaContentIdentifierFactory = progressiveOrIdentifierFactory as MappedHandler
        mediaContentIdentifierFactory.mapper.invoke(vpid)
        val mediaContentIdentifier = mediaContentIdentifierFactory.handler.mediaContentVpid

        val userAgent = UserAgentStringBuilder()
        userAgent.addToken(ProductToken(productName, productVersion)) // the app
        userAgent.addToken(ProductToken("smpAndroid", "45.0.0")) // the wrapper

        // The DASH factory goes first and the progressive one second, the same positions the audio
        // path gives its default and creator-supplied factories.
        val decoderSelector = DecoderSelector(dashDecoderFactory
                , mediaContentIdentifierCreatorFactory.progressiveDecoderFactory
                , userAgent
        )
        val mediaSource = ResolvableMediaSource(decoderSelector, mediaContentIdentifier, 0)
        val builder = PlayRequestBuilder(mediaSource, MediaSelectorHolder.secondaryEnvironment, MediaType.VIDEO, avStatisticsProvider)
        builder.libraryName = PlayerToken("DashVideoOnDemandMediaDecoder")
        builder.libraryVersion = ContentId("3.0.0")
        builder.playRequestMetadata = getPlayRequestMetadata()
        return builder
    }

    /**
     * Audio gives 4 entries; video gives 5 (its sixth, ConfigServiceIsOn, read from the player's
     * config service, is set aside in PlayRequestBuilderFactoryRoles.kt).
     */
    fun getPlayRequestMetadata(): ArrayList<PlayRequestMetadatum> {
        val requestMetadata = ArrayList<PlayRequestMetadatum>()

        // Tests mode == 0 like buildPlayRequest, so the list matches the path that built the
        // request. The three shared entries follow a mode-specific first entry in the same order.
        if (mode == 0) {
            requestMetadata.add(PlayRequestMetadatum( "AudioOnDemandPlayRequestBuilder", "3.0.0"))
            requestMetadata.add(PlayRequestMetadatum(exoplayerName, "2.18.7-1.0.0"))
            requestMetadata.add(PlayRequestMetadatum("ExoPlayerV2Adapter", "5.0.0"))
            requestMetadata.add(PlayRequestMetadatum("MediaSelectorClient", "6.1.0"))
        } else {
            requestMetadata.add(PlayRequestMetadatum("DashVideoOnDemandPlayRequestBuilder", "4.0.0"))
            requestMetadata.add(PlayRequestMetadatum(exoplayerName, "2.18.7-1.0.0"))
            requestMetadata.add(PlayRequestMetadatum("ExoPlayerV2Adapter", "5.0.0"))
            requestMetadata.add(PlayRequestMetadatum("MediaSelectorClient", "6.1.0"))
            requestMetadata.add(PlayRequestMetadatum("ConfigService", "3.0.0"))
        }

        return requestMetadata
    }

}
