package androidx.fragment.app

import app.playback4.MediaEventListener
import settings.SettingsBundle
import transfer.TransferFormat
import uk.co.quarator.smpan.ActiveConnection
import uk.co.quarator.smpan.FailoverContentConnections
import uk.co.quarator.smpan.MediaDecoderFactory
import uk.co.quarator.smpan.PlayRequestBuilderFactory

/**
 * The app's own class under a library's package (not androidx's): one type for several roles, kind
 * picking the role and how first and second are cast. Kind 22 (the play request factory and the
 * app's user agent) is the on-demand audio's decoder factory of whole-file connections (f; the stand-in renderer
 * sends no user agent); kinds 23
 * and 24 (a listener and the FailoverContentConnections) hand each connection resolved to the
 * listener with the decoder factory its decoder selector picks.
 */
class f_2(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : MediaEventListener {

    /** Kind 22: the decoder factory of whole-file audio. */
    fun f(): MediaDecoderFactory {
        val factory = first as PlayRequestBuilderFactory
        return MediaDecoderFactory(factory.context, SettingsBundle(TransferFormat.Progressive, 2))
    }

    /** Kinds 23 and 24. */
    override fun onMediaEvent(event: ActiveConnection) {
        (first as MediaEventListener).onMediaEvent((second as FailoverContentConnections).injector.fromConnection(event))
    }
}
