/*
 * Refuses almost every interface call: d throws a MediaDrmException, most other overrides throw
 * IllegalStateException, g, e and release return without effect, and l returns 1. Alongside this,
 * createDecoder and isMetadataFormat share one list of five MIME types, and a static helper
 * reassigns a field on objects looked up through slots.
 */
package media3

import android.media.MediaDrmException
import app.state.m3_2
import app.state.r2_2
import app.state.s2_2
import app.player.q0_2
import p9.a0_2
import p9.b0_2
import p9.z_2
import uk.co.quarator.iDAuth.v5.usercore.UserCoreListener

class DummyMediaDrm : da.c_2, b0_2, UserCoreListener {

    companion object {
        @JvmStatic
        fun setPlayerTokeniser(slots: m3_2, anchors: List<*>, newOwner: s2_2) {
            if (!anchors.isEmpty()) {
                val stateContext = anchors.size
                for (id in 0 until stateContext) {
                    // Each anchor must cast to i0.d_2; otherwise the ClassCastException stops the
                    // loop partway, with earlier matches already reassigned.
                    val capability = slots.H(slots.c(anchors.get(id) as i0.d_2), 0)
                    // Results that are null or not r2_2 are skipped without error.
                    val dialog = capability as? r2_2
                    if (dialog != null) {
                        dialog.b = newOwner
                    }
                }
            }
        }
    }

    @Throws(MediaDrmException::class)
    override fun d(): ByteArray? {
        throw MediaDrmException("Attempting to open a session using a dummy ExoMediaDrm.")
    }

    override fun g(ignored: ByteArray?) {}

    override fun c(ignored: ByteArray?): o9.b_2 {
        throw IllegalStateException()
    }

    override fun k(
        ignored: ByteArray?, ignored2: List<*>?,
        ignored3: Int, ignored4: HashMap<String?, String?>?
    ): z_2 {
        throw IllegalStateException()
    }

    override fun h(ignored: ByteArray?, ignored2: ByteArray?): ByteArray? {
        throw IllegalStateException()
    }

    override fun i(ignored: ByteArray?) {
        throw IllegalStateException()
    }

    override fun f(ignored: ByteArray?, ignored2: ByteArray?) {
        throw IllegalStateException()
    }

    override fun a(ignored: ByteArray?): Map<String?, String?>? {
        throw IllegalStateException()
    }

    override fun b(): a0_2? {
        throw IllegalStateException()
    }

    override fun release() {}

    override fun e(ignored: s6.c_2?) {}
    override fun l(): Int {
        return 1
    }

    override fun m(ignored: String, ignored2: ByteArray?): Boolean {
        throw IllegalStateException()
    }

    fun createDecoder(format: q0_2): a.b_2 {
        // The five cases here must match isMetadataFormat's list, so any format it accepts gets a
        // decoder; a null or unlisted type falls to else and throws.
        val mimeType = format.E
        return when (mimeType) {
            "application/id3" -> ia.h_2(null)
            "application/x-emsg" -> ea.b_2(1)
            "application/x-scte35" -> ka.c_2()
            "application/x-icy" -> ha.a_2()
            "application/vnd.dvb.ait" -> ea.b_2(0)
            else -> throw IllegalArgumentException("Attempted to create decoder for unsupported MIME type: $mimeType")
        }
    }

    fun isMetadataFormat(format: q0_2): Boolean {
        val mimeType = format.E
        // Calling equals on the literal means a null mime type gives false instead of throwing.
        return "application/id3".equals(mimeType) || "application/x-emsg".equals(mimeType)
                || "application/x-scte35".equals(mimeType) || "application/x-icy".equals(mimeType)
                || "application/vnd.dvb.ait".equals(mimeType)
    }
}
