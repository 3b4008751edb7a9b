/*
 * Holds at most one current decoder. It creates the decoder through an optional factory or accepts
 * one directly, wraps it in a logging decoder and connects the listeners. On release it stops the
 * decoder and resets the player controller's current and pending states. Registering a new decoder
 * releases the previous one first.
 */
package uk.co.quarator.smpan

import annotations.ComponentAnnotation
import eventbus.EventBus
import uk.co.quarator.smpan.PlayerState

@ComponentAnnotation
class DecoderManager(
    val decoderFactory: DecoderFactory?,
    internal val eventBus: EventBus,
    private val canManagePlayer: CanManagePlayer,
    private val decoderListener: DecoderListener,
    private val loadingErrorListener: LoadingErrorListener,
    private val decoderLoggerAdapter: DecoderLoggerAdapter,
) {

    private var decoder: Decoder? = null
    private var mediaEncodingMetadataListener: MediaEncodingMetadataListener? = null

    fun createDecoder() {
        // If the factory is null or returns null, nothing happens and any existing decoder is
        // kept.
        val newDecoder: Decoder? = decoderFactory?.createDecoder()
        if (newDecoder != null) registerNewDecoder(newDecoder)
    }

    fun registerNewDecoder(decoder: Decoder) {

        // The old decoder is released before the field is replaced, so a decoder is never dropped
        // without being released.
        this.decoder?.release()

        // Wrap the new decoder so that its events are logged
        val loggerAdapter = decoderLoggerAdapter as DefaultDecoderLoggerAdapter
        // The adapter must be a DefaultDecoderLoggerAdapter, or this cast throws.
        val loggingDecoder = EventLoggingDecoder(decoder, loggerAdapter.logger, loggerAdapter.tag)
        this.decoder = loggingDecoder
        loggingDecoder.setDecoderListener(decoderListener)
        this.decoder?.setLoadingErrorListener(loadingErrorListener)
        // The adapter gets this manager, and the field keeps a reference to the same adapter.
        val metadataListener = MediaEncodingMetadataListenerAdapter(this)
        mediaEncodingMetadataListener = metadataListener
        this.decoder?.setMediaEncodingMetadataListener(metadataListener)
    }

    fun releaseDecoder() {
        decoder?.stop()
        decoder?.release()
        // Reset the state the player kept for the released decoder
        val playerController = canManagePlayer as PlayerController
        playerController.currentState = PlayerState(3)
        playerController.pendingState = PlayerState(3)
        // The decoder is cleared last, so decoder() returns null afterwards and a later
        // registration has nothing to release.
        decoder = null
    }

    fun decoder() = decoder
}
