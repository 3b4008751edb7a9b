package uk.co.quarator.smpan

import android.content.Context
import androidx.fragment.app.f_2
import app.jobs.DispatchRunnable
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
import version.ContentSyncClient
import flags.BooleanFlag
import org.json.JSONObject
import settings.SettingsBundle
import stats.StatsReporter
import transfer.TransferFormat
import uk.co.quarator.iDAuth.v5.simplestore.SimpleStore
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
     * Type 1 gives mode 1 (DASH video); every other type, such as 0 or 2, gives mode 0 (audio), so
     * this constructor only yields mode 0 or 1.
     */
    constructor(context: Context, productName: String, productVersion: String, type: Int) :
            this(if (type != 1) 0 else 1, context, productName, productVersion)

    @JvmField
    var mediaSelectorClient: MediaSelectorClient? = null

    /**
     * Lateinit: reading it before it is assigned throws UninitializedPropertyAccessException.
     */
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

    @JvmField
    val exoplayerName = "exoplayerVersion"


    /**
     * Only slots that are still null are filled, so factories assigned from outside are kept. The
     * slots hold different types per mode, so mode must not change after the first build;
     * otherwise the casts in the build methods fail with ClassCastException.
     */
    fun buildPlayRequest(vpid: String, avStatisticsProvider: StatsReporter): PlayRequestBuilder {
        return when (mode) {
            0 -> {
                if (identifierOrCreatorFactory == null) {
                    val factory = when (mode) {
                        // In this branch mode is 0, so case 5 is always chosen.
                        0 -> MultiCaseLambda(this, 5)
                        else -> MultiCaseLambda(this, 6)
                    }
                    identifierOrCreatorFactory = MappedHandler(factory, this)
                }

                if (mediaDecoderFactory == null) {
                    mediaDecoderFactory = MediaDecoderFactory(context, SettingsBundle(null as TransferFormat?, 3))
                }

                if (progressiveOrIdentifierFactory == null) {
                    progressiveOrIdentifierFactory = MediaDecoderFactory(context, SettingsBundle(TransferFormat.Progressive, 2))
                }
                // The audio creator factory slot is filled lazily inside buildAudioRequest, not
                // here.
                buildAudioRequest(vpid, avStatisticsProvider)
            }

            else -> {
                if (progressiveOrIdentifierFactory == null) {
                    val factory = when (mode) {
                        // In this branch mode is non-zero, so case 6 is always chosen.
                        0 -> MultiCaseLambda(this, 5)
                        else -> MultiCaseLambda(this, 6)
                    }
                    progressiveOrIdentifierFactory = MappedHandler(factory, this)
                }

                if (mediaDecoderFactory == null) {
                    mediaDecoderFactory = MediaDecoderFactory(context, SettingsBundle(TransferFormat.Dash, 2))
                }

                if (creatorFactoryOrConfigAdapter == null) {
                    // getPlayRequestMetadata casts this slot to SmpConfigProvider in video mode,
                    // so it must be set before metadata is built.
                    creatorFactoryOrConfigAdapter = SmpConfigProvider(context)
                }

                buildVideoRequest(vpid, avStatisticsProvider)
            }
        }
    }

    /**
     * Expects the audio slot layout filled by buildPlayRequest; a null or wrongly typed slot makes
     * these casts throw.
     */
    private fun buildAudioRequest(vpid: String, avStatisticsProvider: StatsReporter): PlayRequestBuilder {
        if (creatorFactoryOrConfigAdapter == null) {
            val appToken = ProductToken(productName, productVersion)
            val appUserAgent = UserAgentStringBuilder()
            appUserAgent.addToken(appToken)
            // This user agent carries only the app token; the request's own user agent below also
            // adds the wrapper token.
            creatorFactoryOrConfigAdapter = AodMediaContentIdentifierCreatorFactory(f_2(22, this, appUserAgent))
        }
        val aodMediaContentIdentifierCreatorFactory = creatorFactoryOrConfigAdapter as AodMediaContentIdentifierCreatorFactory
        val defaultAODMediaDecoderFactory = mediaDecoderFactory as MediaDecoderFactory
        val aodMediaContentIdentifierFactory = identifierOrCreatorFactory as MappedHandler
        // Called only for its effect; the return value is dropped. The identifier is read from the
        // handler's source afterwards, so keep this order.
        aodMediaContentIdentifierFactory.factory.invoke(vpid)
        val mediaContentIdentifier = aodMediaContentIdentifierFactory.source.mediaContentVpid

        val userAgent = UserAgentStringBuilder()
        userAgent.addToken(ProductToken(productName, productVersion)) // the app
        // Token order is app first, then wrapper.
        userAgent.addToken(ProductToken("smpAndroid", "45.0.0")) // the wrapper

        // Pairs the default decoder factory, which has no transfer format, with the creator
        // factory's decoder factory.
        val decoderSelector = DecoderSelector(defaultAODMediaDecoderFactory
                                    , aodMediaContentIdentifierCreatorFactory.decoderFactory
                                    , userAgent
        )
        val mediaSource = ResolvableMediaSource(decoderSelector, mediaContentIdentifier)
        val builder = PlayRequestBuilder(mediaSource, MediaSelectorHolder.ON_DEMAND, MediaType.AUDIO, avStatisticsProvider)
        builder.libraryName = PlayerToken("AudioOnDemandPlayRequestBuilder")
        builder.libraryVersion = ContentId("3.0.0")
        builder.playRequestMetadata = getPlayRequestMetadata()
        return builder
    }

    /**
     * Mirror of the audio path: expects the video slot layout filled by buildPlayRequest, or the
     * casts throw.
     */
    private fun buildVideoRequest(vpid: String, avStatisticsProvider: StatsReporter): PlayRequestBuilder {
        if (identifierOrCreatorFactory == null) {
            // Progressive decoder factory that becomes the second decoder factory in the selector
            // below.
            identifierOrCreatorFactory = ProgressiveMediaContentIdentifierCreatorFactory(
                    MediaDecoderFactory(context, SettingsBundle(TransferFormat.Progressive, 2))
            )
        }
        val mediaContentIdentifierCreatorFactory = identifierOrCreatorFactory as ProgressiveMediaContentIdentifierCreatorFactory
        val dashDecoderFactory = mediaDecoderFactory as MediaDecoderFactory
        val mediaContentIdentifierFactory = progressiveOrIdentifierFactory as MappedHandler
        mediaContentIdentifierFactory.factory.invoke(vpid)
        val mediaContentIdentifier = mediaContentIdentifierFactory.source.mediaContentVpid

        val userAgent = UserAgentStringBuilder()
        userAgent.addToken(ProductToken(productName, productVersion)) // the app
        userAgent.addToken(ProductToken("smpAndroid", "45.0.0")) // the wrapper

        val decoderSelector = DecoderSelector(dashDecoderFactory
                , mediaContentIdentifierCreatorFactory.progressiveDecoderFactory
                , userAgent
        )
        val mediaSource = ResolvableMediaSource(decoderSelector, mediaContentIdentifier, 0)
        val builder = PlayRequestBuilder(mediaSource, MediaSelectorHolder.ON_DEMAND, MediaType.VIDEO, avStatisticsProvider)
        builder.libraryName = PlayerToken("DashVideoOnDemandMediaDecoder")
        builder.libraryVersion = ContentId("3.0.0")
        builder.playRequestMetadata = getPlayRequestMetadata()
        return builder
    }

    /**
     * Audio gives 4 entries; video gives 6, the last being ConfigServiceIsOn. In video mode,
     * calling this before buildPlayRequest has set the config adapter makes the cast below fail.
     */
    fun getPlayRequestMetadata(): ArrayList<PlayRequestMetadatum> {
        val requestMetadata = ArrayList<PlayRequestMetadatum>()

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

            // read the "isOn" flag of the stored play config json, falling back to the adapter's default
            val playbackConfigAdapter = creatorFactoryOrConfigAdapter as SmpConfigProvider
            val configClient = playbackConfigAdapter.configClient
            // Nothing here waits for this task to finish before the stored config is read.
            configClient.executor.execute(DispatchRunnable(configClient, 14))
            val version = ContentSyncClient.resolveVersion(configClient.versionSource)
            val configJsonObject = try {
                // The key is "configuration_" plus the resolved version, e.g. version 7 gives
                // "configuration_7". A missing entry (a null retrieve becomes "null", which
                // JSONObject rejects), a store that is not a SimpleStore, or invalid JSON all give
                // an empty object.
                val configJson = (configClient.settings.store as SimpleStore).retrieve("configuration_$version").toString()
                JSONObject(configJson)
            } catch (ignore: Exception) {
                JSONObject("{}")
            }
            // A missing or non-boolean "isOn" makes getBoolean throw, so the adapter's default is
            // used.
            val isOn = try {
                BooleanFlag(configJsonObject.getBoolean("isOn"))
            } catch (ignore: Exception) {
                playbackConfigAdapter.defaultIsOn
            }
            requestMetadata.add(PlayRequestMetadatum("ConfigServiceIsOn", isOn.value.toString()))
        }

        return requestMetadata
    }

}
