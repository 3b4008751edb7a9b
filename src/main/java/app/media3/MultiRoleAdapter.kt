package app.media3

import android.content.Context
import android.os.Handler
import android.util.Base64
import android.view.View

import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.crypto.tink.shaded.protobuf.c0_2
import com.google.crypto.tink.shaded.protobuf.e1_2
import com.google.firebase.components.ComponentDiscoveryService
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor

import eb.a0_2
import eb.d0_2
import eb.x0_2

import g3.e0_2

import java.io.ByteArrayInputStream
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.io.InterruptedIOException
import java.lang.reflect.Field
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.GeneralSecurityException
import java.security.SecureRandom
import java.util.Collections
import java.util.EnumMap
import java.util.WeakHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

import na.a1_2

import wc.u_2
import wc.y_2
import wc.z_2

/**
 * kind picks the role, and each method casts value to the type that role needs; calling a method
 * of another role throws ClassCastException.
 */
class MultiRoleAdapter(
    var value: Any?,
    var kind: Int
) : u6.c_2, x6.j_2, b7.j_2, i8.m_2, a1_2, qa.j_2, e0_2, ac.g_2,
    ObjectConstructor<Any>, tf.f_2 {

    constructor(
        requestSession: qf.i_2
    ) : this(requestSession, 28)

    constructor(
        context: Context
    ) : this(l9.t_2(context), 6)

    constructor() : this(ComponentDiscoveryService::class.java, 22)

    constructor(
        renderer: n9.r0_2
    ) : this(renderer, 7)

    constructor(
        i: p9.i_2
    ) : this(i, 8)

    constructor(
        i: qa.i_2
    ) : this(i, 11)

    constructor(
        field: Field
    ) : this(field, 24)

    constructor(
        output: com.google.crypto.tink.shaded.protobuf.m_2
    ) : this(output, 21) {
        val a: Charset = c0_2.a
        // Links the output back to this adapter, so writes that go through output.a reach it.
        output.a = this
    }

    /**
     * Kind 27 gets cb.h_2(15) and every other kind gets fb.w_2(10); N reads 10-byte headers into
     * the fb.w_2 array.
     */
    constructor(
        i: Int
    ) : this(if (i != 27) fb.w_2(10) else cb.h_2(15), i)

    constructor(
        autoHideHandler: SwipeDismissBehavior
    ) : this(null, 17) {
        // The clamps have constant inputs already inside 0..1, so g is 0.1 and h is 0.6.
        autoHideHandler.g = Math.min(Math.max(0.0f, 0.1f), 1.0f)
        autoHideHandler.h = Math.min(Math.max(0.0f, 0.6f), 1.0f)
        autoHideHandler.e = 0
    }

    override fun A(l: Long, l2: Long): Long {
        return 1L
    }

    /**
     * Needs a ParameterizedType whose first argument is a raw Class: EnumMap<Color, String> works,
     * while a wildcard or type-variable key throws JsonIOException.
     */
    override fun construct(): Any {
        val type = value as Type
        if (type !is ParameterizedType) {
            throw JsonIOException("Invalid EnumMap type: " + (value as Type).toString())
        }
        val keyType = type.actualTypeArguments[0]
        if (keyType !is Class<*>) {
            throw JsonIOException("Invalid EnumMap type: " + (value as Type).toString())
        }
        @Suppress("UNCHECKED_CAST")
        return EnumMap<Nothing, Any?>(keyType as Class<Nothing>)
    }

    override fun C(): Int {
        return (value as InputStream).read()
    }

    override fun a(): Class<*> {
        val i = kind
        return if (i != 1) InputStream::class.java else ByteBuffer::class.java
    }

    override fun b(l: Long): Long {
        return 0L
    }

    override fun c(l: Long, l2: Long): Long {
        return l2
    }

    override fun d(view: View): Boolean {
        val sVar = value as SwipeDismissBehavior
        if (!sVar.s(view)) {
            return false
        }
        val weakHashMap: WeakHashMap<*, *> = f3.e1_2.a
        val d = f3.n0_2.d(view)
        val i = 1
        val z = d == 1
        val i2 = (value as SwipeDismissBehavior).e
        // Moves left by the width when (e == 0 and d == 1) or (e == 1 and d != 1), and right
        // otherwise.
        view.offsetLeftAndRight(if ((i2 == 0 && z) || (i2 == i && !z)) -view.width else view.width)
        view.alpha = 0.0f
        sVar.b?.q(view)
        return true
    }

    override fun e(l: Long, l2: Long): Long {
        return 0L
    }

    /**
     * Smallest child value, ignoring Long.MIN_VALUE: {500, MIN_VALUE, 300} gives 300. An empty
     * array or all MIN_VALUE gives Long.MIN_VALUE.
     */
    override fun f(): Long {
        var minTimestampUs = Long.MIN_VALUE
        val arrayOfA1: Array<a1_2> = value as Array<a1_2>
        var minTimestampUs2 = Long.MAX_VALUE
        val arrayOfA12 = arrayOfA1
        for (a in arrayOfA12) {
            val s = a.f()
            if (s != Long.MIN_VALUE) {
                minTimestampUs2 = Math.min(minTimestampUs2, s)
            }
        }
        if (minTimestampUs2 != Long.MAX_VALUE) {
            minTimestampUs = minTimestampUs2
        }
        return minTimestampUs
    }

    override fun g(l: Long, l2: Long): Long {
        // Long.MIN_VALUE + 1.
        return -9223372036854775807L
    }

    override fun h(l: Long): ra.j_2 {
        return value as ra.j_2
    }

    override fun j(): Int {
        val inputStream = value as InputStream
        // Big-endian unsigned 16 bits: bytes 0x12, 0x34 give 0x1234 = 4660.
        return (inputStream.read() shl 8) and 65280 or (inputStream.read() and 255)
    }

    override fun l() {
        value as i8.j_2
    }

    /**
     * Each pass calls o(l) on every child at the current minimum or at or before l. It repeats
     * until f() is Long.MIN_VALUE or no child returns true, and reports whether any pass got true.
     */
    override fun o(l: Long): Boolean {
        var containedNextLoadingTrack = false
        while (true) {
            val s = f()
            if (s == Long.MIN_VALUE) {
                return containedNextLoadingTrack
            }
            val arrayOfA1: Array<a1_2> = value as Array<a1_2>
            var trackAdded = false
            val arrayOfA12 = arrayOfA1
            for (a in arrayOfA12) {
                val s2 = a.f()
                if (s2 != s && (s2 == Long.MIN_VALUE || s2 > l)) {
                    continue
                }
                trackAdded = a.o(l) || trackAdded
            }
            containedNextLoadingTrack = containedNextLoadingTrack || trackAdded
            if (!trackAdded) {
                return containedNextLoadingTrack
            }
        }
    }

    override fun p(l: Long, l2: Long): Long {
        return 0L
    }

    override fun q(): Boolean {
        val arrayOfA1: Array<a1_2> = value as Array<a1_2>
        val arrayOfA12 = arrayOfA1
        for (a in arrayOfA12) {
            if (a.q()) {
                return true
            }
        }
        return false
    }

    /**
     * Negative counts skip nothing. When skip() makes no progress, a single read() tells end of
     * stream apart from a stall, so the result is short of j only at end of stream.
     */
    override fun skip(j: Long): Long {
        if (j < 0) {
            return 0L
        }
        var remaining = j
        while (remaining > 0) {
            var skipped = (value as InputStream).skip(remaining)
            if (skipped <= 0) {
                val read = (value as InputStream).read()
                if (read == -1) {
                    break
                }
                skipped = 1L
            }
            remaining -= skipped
        }
        return j - remaining
    }

    override fun t() {
        value as i8.j_2
    }

    override fun u(bArr: ByteArray): Any {
        return ByteBuffer.wrap(bArr)
    }

    override fun w(): Boolean {
        return true
    }

    override fun x(): Long {
        return 0L
    }

    override fun y(): Long {
        var minTimestampUs = Long.MIN_VALUE
        val arrayOfA1: Array<a1_2> = value as Array<a1_2>
        var minTimestampUs2 = Long.MAX_VALUE
        val arrayOfA12 = arrayOfA1
        for (a in arrayOfA12) {
            val s = a.y()
            if (s != Long.MIN_VALUE) {
                minTimestampUs2 = Math.min(minTimestampUs2, s)
            }
        }
        if (minTimestampUs2 != Long.MAX_VALUE) {
            minTimestampUs = minTimestampUs2
        }
        return minTimestampUs
    }

    override fun z(l: Long): Long {
        return 1L
    }

    override fun toString(): String {
        val i = kind
        if (i == 4) {
            return super.toString() + "{fragment=" + (value as b7.k_2?) + "}"
        }
        if (i != 24) {
            return super.toString()
        }
        return (value as Field).toString()
    }

    override fun E(c: l7.c_2) {
        value as i8.j_2
    }

    override fun F(position: Long) {
        for (a in value as Array<a1_2>) {
            a.F(position)
        }
    }

    @Synchronized
    @Throws(GeneralSecurityException::class)
    fun G(keyTemplate: u_2) {
        // The new key is built before the keyset is touched, so a GeneralSecurityException leaves
        // the keyset unchanged.
        val newKey = L(keyTemplate)
        val builder = value as wc.w_2
        builder.c()
        val programmeOfStudy = builder.e as z_2
        z_2.p(programmeOfStudy, newKey)
    }

    suspend fun I(request: qf.j_2, client: qf.v_2): Any? {
        @Suppress("UNCHECKED_CAST")
        return withContext(he.d_2.a, qf.w_2(this, request, client, null) as suspend CoroutineScope.() -> Any?)
    }

    @Synchronized
    @Throws(GeneralSecurityException::class)
    fun J(): ProgrammeAdapter {
        val keyset = (value as wc.w_2).a() as z_2

        val e = keyset.r()
        // An empty keyset is refused rather than wrapped.
        if (e <= 0) {
            throw GeneralSecurityException("empty keyset")
        }
        return ProgrammeAdapter(keyset, 20)
    }

    @Synchronized
    fun K(keyId: Int): Boolean {
        val programmeOfStudy = value as wc.w_2
        for (key in Collections.unmodifiableList((programmeOfStudy.e as z_2).s())) {
            if ((key as y_2).t() == keyId) {
                return true
            }
        }
        return false
    }

    @Synchronized
    @Throws(GeneralSecurityException::class)
    fun L(keyTemplate: u_2): y_2 {
        val keyData = uc.g_2.c(keyTemplate)
        // Ids are positive 31-bit values. The loop draws again until no key in the keyset uses the
        // id; the nested lock is re-entrant.
        var newKeyId = nextNonZeroRandomInt()
        // Draw again until the id is not used by any key in the keyset
        synchronized(this) {
            while (K(newKeyId)) {
                newKeyId = nextNonZeroRandomInt()
            }
        }
        val keyStatus = keyTemplate.r().let {
            // An UNKNOWN_PREFIX from the template is replaced with TINK.
            if (it == wc.e0_2.UNKNOWN_PREFIX) wc.e0_2.TINK else it
        }
        val builderHs = y_2.x()
        builderHs.c()
        y_2.o(builderHs.e as y_2, keyData)
        builderHs.c()
        y_2.r(builderHs.e as y_2, newKeyId)
        builderHs.c()
        y_2.q(builderHs.e as y_2)
        builderHs.c()
        y_2.p(builderHs.e as y_2, keyStatus)
        return builderHs.a() as y_2
    }

    fun M(e: Exception?) {
        fb.n_2.d("MediaCodecAudioRenderer", "Audio sink error", e)
        val renderer = value as n9.r0_2
        val c = renderer.W0
        val handler = c.e_3 as Handler?
        if (handler != null) {
            handler.post(n9.n_2(c, e, 0))
        }
    }

    // Skips over consecutive ID3 tags at the start of the input, decoding only the first one
    @Throws(a0_2::class, eb.b_2::class, d0_2::class, eb.g_2::class, eb.r0_2::class, x0_2::class, EOFException::class, InterruptedIOException::class)
    fun N(
        input: q9.n_2,
        dispatcher: l9.s_2
    ): da.b_2? {
        var id3Metadata: da.b_2? = null
        var totalSize = 0
        while (true) {
            try {
                // End of stream while reading a 10-byte header ends the scan normally.
                input.o((value as fb.w_2).a, 0, 10)
            } catch (unused: EOFException) {
                break
            }
            (value as fb.w_2).F(0)
            // The scan stops at the first header whose first three bytes do not match the marker.
            if ((value as fb.w_2).w() != 4801587) {
                break
            }
            (value as fb.w_2).G(3)
            // tagSize includes the 10 header bytes already read. Later tags are passed over by
            // their remaining tagSize - 10 bytes.
            val tagSize = (value as fb.w_2).t() + 10
            if (id3Metadata == null) {
                val bArr = ByteArray(tagSize)
                System.arraycopy((value as fb.w_2).a, 0, bArr, 0, 10)
                input.o(bArr, 10, tagSize - 10)
                id3Metadata = ia.h_2(dispatcher).Y(tagSize, bArr)
            } else {
                input.e(tagSize - 10)
            }
            // Sums full tag lengths: bodies of 100 and 50 bytes give 170.
            totalSize += tagSize
        }
        input.j()
        input.e(totalSize)
        return id3Metadata
    }

    @Throws(IOException::class)
    fun P(i: Int, bArr: ByteArray): Int {
        var remaining = i
        while (remaining > 0) {
            // Fills bArr from offset 0 and returns fewer than i bytes only at end of stream.
            val read = (value as InputStream).read(bArr, i - remaining, remaining)
            if (read == -1) {
                break
            }
            remaining -= read
        }
        return i - remaining
    }

    fun Q(i: Int, z: Boolean) {
        val value = value as com.google.crypto.tink.shaded.protobuf.m_2
        // Wire type 0 (varint); the boolean is one byte, 0 or 1.
        value.A0(i, 0)
        value.r0((if (z) 1 else 0).toByte())
    }

    fun R(i: Int, k: com.google.crypto.tink.shaded.protobuf.k_2) {
        val value = value as com.google.crypto.tink.shaded.protobuf.m_2
        value.A0(i, 2)
        value.t0(k)
    }

    fun S(i: Int, d: Double) {
        val value = value as com.google.crypto.tink.shaded.protobuf.m_2
        // Raw bits keep NaN payloads unchanged.
        value.w0(i, java.lang.Double.doubleToRawLongBits(d))
    }

    fun T(i: Int, i2: Int) {
        val value = value as com.google.crypto.tink.shaded.protobuf.m_2
        value.A0(i, 0)
        value.y0(i2)
    }

    fun U(i: Int, i2: Int) {
        (value as com.google.crypto.tink.shaded.protobuf.m_2).u0(i, i2)
    }

    fun V(i: Int, j: Long) {
        (value as com.google.crypto.tink.shaded.protobuf.m_2).w0(i, j)
    }

    fun W(i: Int, f: Float) {
        val value = value as com.google.crypto.tink.shaded.protobuf.m_2
        value.u0(i, java.lang.Float.floatToRawIntBits(f))
    }

    fun X(i: Int, e1: e1_2, obj: Any) {
        val output = value as com.google.crypto.tink.shaded.protobuf.m_2
        val bVar = obj as com.google.crypto.tink.shaded.protobuf.b_2
        // Group encoding: start-group (3), the message, then end-group (4) under the same field
        // number.
        output.A0(i, 3)
        e1.d(bVar, output.a)
        output.A0(i, 4)
    }

    fun Y(i: Int, i2: Int) {
        val value = value as com.google.crypto.tink.shaded.protobuf.m_2
        value.A0(i, 0)
        value.y0(i2)
    }

    fun Z(i: Int, j: Long) {
        (value as com.google.crypto.tink.shaded.protobuf.m_2).C0(i, j)
    }

    fun a0(i: Int, e1: e1_2, obj: Any) {
        val output = value as com.google.crypto.tink.shaded.protobuf.m_2
        val bVar = obj as com.google.crypto.tink.shaded.protobuf.b_2
        // Length-delimited: the serialized size is written before the message bytes.
        output.A0(i, 2)
        output.B0(bVar.b(e1))
        e1.d(bVar, output.a)
    }

    fun b0(i: Int, i2: Int) {
        (value as com.google.crypto.tink.shaded.protobuf.m_2).u0(i, i2)
    }

    fun c0(i: Int, j: Long) {
        (value as com.google.crypto.tink.shaded.protobuf.m_2).w0(i, j)
    }

    // ZigZag-encoded 32-bit value
    fun d0(i: Int, i2: Int) {
        val output = value as com.google.crypto.tink.shaded.protobuf.m_2
        output.A0(i, 0)
        // 0 -> 0, -1 -> 1, 1 -> 2, -2 -> 3, so small negatives stay short as varints.
        output.B0(i2 shr 31 xor (i2 shl 1))
    }

    // ZigZag-encoded 64-bit value
    fun e0(i: Int, j: Long) {
        (value as com.google.crypto.tink.shaded.protobuf.m_2).C0(i, (j shr 63) xor (j shl 1))
    }

    fun f0(i: Int, i2: Int) {
        val output = value as com.google.crypto.tink.shaded.protobuf.m_2
        output.A0(i, 0)
        output.B0(i2)
    }

    fun g0(i: Int, j: Long) {
        (value as com.google.crypto.tink.shaded.protobuf.m_2).C0(i, j)
    }

    companion object {
        @JvmStatic
        fun decodeImageDataUrl(dataUrl: String): ByteArrayInputStream {
            // Accepts only a "data:image" prefix with ";base64" directly before the first comma,
            // e.g. "data:image/png;base64,AAAA".
            if (!dataUrl.startsWith("data:image")) {
                throw IllegalArgumentException("Not a valid image data URL.")
            }
            val commaIndex = dataUrl.indexOf(',')
            if (commaIndex == -1) {
                throw IllegalArgumentException("Missing comma in data URL.")
            }
            if (!dataUrl.substring(0, commaIndex).endsWith(";base64")) {
                throw IllegalArgumentException("Not a base64 image data URL.")
            }
            // Android Base64 throws IllegalArgumentException on malformed input.
            val bytes = Base64.decode(dataUrl.substring(commaIndex + 1), Base64.DEFAULT or 0)
            return ByteArrayInputStream(bytes)
        }

        @JvmStatic
        fun nextNonZeroRandomInt(): Int {
            val random = SecureRandom()
            val byteArray = ByteArray(4)
            while (true) {
                random.nextBytes(byteArray)
                // Masking the top byte with 0x7f keeps the result non-negative, and zero is drawn
                // again, so the range is 1..Int.MAX_VALUE.
                val int = (byteArray[0].toInt() and 0x7f shl 24) or
                        ((byteArray[1].toInt() and 0xff) shl 16) or
                        ((byteArray[2].toInt() and 0xff) shl 8) or
                        (byteArray[3].toInt() and 0xff)
                if (int != 0) {
                    return int
                }
            }
        }
    }
}
