// Left out of the build: the roles of app.player.Dispatcher other than the player state log
// messages (kinds 22 to 27 and stopped, in Dispatcher.kt), as the first commit has them; they
// need classes that exist nowhere (minified ExoPlayer, Airship and media session types).

package app.player

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Layout
import com.urbanairship.UAirship
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.regex.Pattern
import app.player.f1_2
import app.player.g2_2
import app.player.g_2
import app.player.h_2
import app.player.k2_2
import app.player.n2_2
import app.player.p2_2
import app.player.q0_2
import app.player.q2_2
import app.player.r0_2
import app.player.s2_2
import app.player.v1_2
import app.player.z0_2
import uk.co.quarator.smpan.logging.DeveloperLog

/**
 * Dispatcher is one class that stands in for many single-method callbacks, and its kind, fixed at
 * construction, picks what each override does. Most overrides switch on kind and have a default
 * branch for every kind not listed, so a kind also changes what the other methods do. The main
 * paths are: f rebuilds objects from Android Bundles, g returns player-state log labels, d ranks
 * codecs by name, and c parses a response body into a result. The companion builds extractor
 * holders by MIME type and checks payloads, and loadExtractorConstructor finds optional extractor
 * classes by reflection. No override reads or writes state shared between calls.
 */
public class Dispatcher(@JvmField val kind: Int) : oc.f_2, g_2, fb.l_2, fb.d_2, p9.t_2, q9.j_2, ia.g_2, ca.z_2,
    fb.k_2, qf.v_2, e3.f_2, fi.r0_2, fi.q0_2, androidx.swiperefreshlayout.widget.j_2, `in`.e_2, fq.f_2 {

    /**
     * Only kind is kept; p and state play no part in any behaviour.
     */
    constructor(kind: Int, p: m9.b_2?, state: Boolean) : this(kind)

    companion object {

        // Returns null when fb.p_2.k accepts the MIME type read from format.D. Otherwise it wraps
        // one of two extractors, with type and format, in a pa.d_2.
        @JvmStatic
        public fun createExtractorHolder(
            type: Int,
            format: q0_2,
            enableFlag: Boolean,
            list: ArrayList<*>,
            output: q9.z_2
        ): pa.d_2? {
            // Any "webm" or "x-matroska" prefix under video/, audio/ or application/ selects
            // w9.d_2(1). Everything else selects y9.k_2, with a flag of 4 when enableFlag is set
            // and 0 when it is not. For example, "audio/webm" gives w9.d_2(1), and "video/mp4"
            // with enableFlag true gives y9.k_2(4, list, output).
            val mimeType = format.D
            return if (fb.p_2.k(mimeType)) {
                null
            } else {
                // WebM and Matroska content gets its own extractor
                pa.d_2(
                    if (mimeType != null && (mimeType.startsWith("video/webm") || mimeType.startsWith("audio/webm")
                                || mimeType.startsWith("application/webm") || mimeType.startsWith("video/x-matroska")
                                || mimeType.startsWith("audio/x-matroska") || mimeType.startsWith("application/x-matroska"))
                    ) w9.d_2(1) else y9.k_2(if (enableFlag) 4 else 0, list, output),
                    type,
                    format
                )
            }
        }

        // Accepts only an a_3 of 1 or 2 together with a b of type ne.b_2 or ne.a_2, and pairs the
        // payload with cb.h_2(24) or cb.h_2(25) for those two types. Any other payload throws
        // oe.d_2, and the message names b.
        @JvmStatic
        @Throws(oe.d_2::class)
        fun validatePayload(payload: se.s_2): o.u_2 {
            
            // For example, an a_3 of 3 fails this test, whatever b is, and throws "Payload is not
            // valid".
            return if ((payload.a_3 >= 1) &&
                (payload.a_3 <= 2) &&
                   ((payload.b is ne.b_2) ||
                       (payload.b is ne.a_2))) {
                if (payload.b is ne.b_2) {
                    o.u_2(payload, cb.h_2(24))
                } else {
                    if (payload.b is ne.a_2) {
                        o.u_2(payload, cb.h_2(25))
                    } else {
                        throw oe.d_2("Presentation not supported: ${payload.b}")
                    }
                }
            } else {
                throw oe.d_2("Payload is not valid: ${payload.b}")
            }
        }
    }

	/**
	 * Does nothing for every kind, as do h and i below.
	 */
	override fun a() {}

	/**
	 * Kind 0 casts input to fb.a_2, which throws if it is another type, and wraps it in m9.s_2.
	 * Every other kind returns input unchanged after a cast to y9.q_2?, so null passes through.
	 */
	override public fun apply(input: Any?): Any? {
        return when (kind) {
            0 -> {
                m9.s_2(input as fb.a_2)
            }
            else -> {
                val q: y9.q_2? = input as y9.q_2?
                val w = y9.n_2.w
                q
            }
        }
    }

    /**
     * Kinds 12, 13 and 14 call b, a and c on a p9.q_2 listener. Any other kind calls a() on the b
     * field of an na.v0_2 listener. A listener of the wrong type throws ClassCastException.
     */
    override fun b(listener: Any?) {
        when (kind) {
            12 -> (listener as p9.q_2).b()
            13 -> (listener as p9.q_2).a()
            14 -> (listener as p9.q_2).c()
            else -> (listener as na.v0_2).b.a()
        }
    }

    override fun h() {}

    /**
     * Kinds 6 and 7 parse body only when com.facebook.imageutils.d_2.w accepts status, and return
     * null when it does not. Kind 0 returns Unit, and other kinds return null.
     */
    @Throws(eg.a_2::class)
    override fun c(status: Int, map: LinkedHashMap<*, *>?, body: String?): Any? {
        return when (kind) {
            0 -> Unit
            6 -> {
                if (com.facebook.imageutils.d_2.w(status)) {
                    // Kind 6 returns the value under the "messages" key of the parsed object.
                    val msgList = eg.g_2.t(body).s().g("messages").v()
                    return msgList
                }
                null
            }
            7 -> {
                if (com.facebook.imageutils.d_2.w(status)) {
                    // Kind 7 builds hg.d0_2 from the "user_id" and "password" strings of the
                    // parsed object.
                    val chatGroup = eg.g_2.t(body).x()
                    val s2 = chatGroup.g("user_id").z()
                    val s3 = chatGroup.g("password").z()
                    return hg.d0_2(s2, s3)
                }
                null
            }
            else -> null
        }
    }

    /**
     * Scores a codec entry by its name field a_3, and a null item throws through !!. Kind 19
     * scores names starting "OMX.google" or "c2.android" as 1. Other kinds score only "OMX.google"
     * names as 1, so "c2.android.aac.decoder" scores 1 under kind 19 but 0 under any other kind.
     */
    override public fun d(item: Any?): Int {
        return when (kind) {
            19 -> {
                val n = (item as ca.n_2?)!!
                val pattern: Pattern = ca.a0_2.a_3
                if (n.a_3
                        .startsWith("OMX.google") || n.a_3.startsWith("c2.android")
                ) {
                    1
                } else {
                    // "OMX.MTK.AUDIO.DECODER.RAW" scores -1 only while fb.f0_2.a is below 26. For
                    // example, 25 gives -1 and 26 gives 0, the same as any other name.
                    if (fb.f0_2.a < 26 && n.a_3 == "OMX.MTK.AUDIO.DECODER.RAW") -1 else 0
                }
            }
            else -> {
                val n = (item as ca.n_2?)!!
                val pattern: Pattern = ca.a0_2.a_3
                if (n.a_3
                        .startsWith("OMX.google")
                ) 1 else 0
            }
        }
    }

	/**
	 * Only casts listener, so a non-null value of another type throws ClassCastException. invoke
	 * below behaves the same way.
	 */
	override public fun e(listener: Any?, flags: fb.g_2) {
		val c = (listener as m9.c_2?)
		// nothing to do here
	}

    /**
     * Rebuilds an object from a Bundle, and kind picks the type. Keys that are absent fall back to
     * the defaults passed to each get call.
     */
    override public fun f(bundle: Bundle): h_2? {
        return when (kind) {
            2 -> {
                // The int under g2_2.c picks one of four factories. A missing key reads as -1, so
                // it throws IllegalArgumentException, as does any value outside 0 to 3, such as 5.
                when (val type: Int = bundle.getInt(g2_2.c, -1)) {
                    0 -> r0_2.x.f(bundle)
                    1 -> v1_2.v.f(bundle)
                    2 -> k2_2.x.f(bundle)
                    3 -> n2_2.x.f(bundle)
                    else -> throw IllegalArgumentException(kotlinx.coroutines.flow.a_2.g("Unknown RatingType: ", type))
                }
            }
            3 -> {
                val v = k2_2.v
                em.b_2.b(bundle.getInt(g2_2.c, -1) == 2)
                // maxStars defaults to 5, and a missing rating reads as -1f, which builds k2_2
                // with only maxStars.
                val maxStars = bundle.getInt(v, 5)
                val rating = bundle.getFloat(k2_2.w, -1f)
                if (rating == -1f) k2_2(maxStars) else k2_2(rating, maxStars)
            }
            4 -> {
                val v = n2_2.v
                em.b_2.b(bundle.getInt(g2_2.c, -1) == 3)
                // The value under n2_2.w is used only when the flag under v is true. Otherwise
                // n2_2 is built with no arguments.
                if (bundle.getBoolean(v, false))
                    n2_2(bundle.getBoolean(n2_2.w, false))
                else n2_2()
            }
            6 -> {
                val positionDiscontinuityReason = bundle.getInt(p2_2.y, 0)
                val positionMs = bundle.getLong(p2_2.z, -9223372036854775807L)
                val contentPositionMs = bundle.getLong(p2_2.C, 0)
                val periodIndex = bundle.getBoolean(p2_2.D, false)
                val extrasBundle = bundle.getBundle(p2_2.E)
                // Missing extras fall back to oa.b_2.x rather than null.
                val extras = if (extrasBundle != null) oa.b_2.F.f(extrasBundle) as oa.b_2 else oa.b_2
                    .x
                // The object is built empty and then filled by h, with two null arguments first.
                val oldPosition: p2_2 = p2_2()
                oldPosition.h(null, null, positionDiscontinuityReason, positionMs, contentPositionMs, extras, periodIndex)
                oldPosition
            }
            7 -> {
                val playbackParametersBundle = bundle.getBundle(q2_2.N)
                val playbackParameters = if (playbackParametersBundle != null) f1_2.F.f(
                    playbackParametersBundle) as f1_2 else f1_2.x
                val resumeAtTimeMs = bundle.getLong(
                    q2_2.O, -9223372036854775807L)
                val positionUs = bundle.getLong(q2_2.P, -9223372036854775807L)
                val contentPositionUs = bundle.getLong(
                    q2_2.Q, -9223372036854775807L)
                val eventStream = bundle.getBoolean(q2_2.R, false)
                val pendingOperation = bundle.getBoolean(q2_2.S, false)
                val loadErrorBundle = bundle.getBundle(q2_2.T)
                // A missing load-error bundle gives null rather than a default object.
                val loadError = if (loadErrorBundle != null) z0_2.E
                    .f(loadErrorBundle) as z0_2 else null as z0_2?
                val isTimeline = bundle.getBoolean(q2_2.U, false)
                val totalBufferedDurationMs = bundle.getLong(
                    q2_2.V, 0)
                val elapsedRealTimeEpochOffsetMs = bundle.getLong(
                    q2_2.W, -9223372036854775807L)
                val windowIndex = bundle.getInt(q2_2.X, 0)
                val refreshRequestInfo = bundle.getInt(q2_2.Y, 0)
                val adSeek = bundle.getLong(q2_2.Z, 0)
                val result = q2_2()
                // q2_2.L always fills the first slot and null the third. E is set after b, from
                // the key q2_2.U.
                result.b(
                    q2_2.L, playbackParameters, null, resumeAtTimeMs,
                    positionUs, contentPositionUs, eventStream, pendingOperation, loadError,
                    totalBufferedDurationMs, elapsedRealTimeEpochOffsetMs, windowIndex,
                    refreshRequestInfo, adSeek
                )
                result.E = isTimeline
                result
            }
            9 -> {
                // The bundle under s2_2.w is required, and !! throws if it is absent. When either
                // array is missing, a zero-filled array of length lesson.c replaces it. For
                // example, with c = 3 and no arrays this gives three zeros and three falses.
                val lessonBundle = bundle.getBundle(s2_2.w)!!
                val lesson = na.h1_2.y.f(lessonBundle) as na.h1_2
                val key = bundle.getIntArray(s2_2.x)
                val completed = bundle.getBooleanArray(s2_2.y)
                val manuallyRequested = bundle.getBoolean(s2_2.z, false)
                    s2_2(lesson, manuallyRequested, key ?: IntArray(lesson.c), completed ?: BooleanArray(lesson.c))
            }
            23 -> {
                val conversationArray = bundle.getParcelableArrayList<Bundle>(
                    na.h1_2.w)
                // A missing list falls back to pc.g1_2.v, the run block's last value, and a
                // missing name to "".
                val conversation = conversationArray?.let { v8.d_2.u(q0_2.I0, it) } ?: run {
                    pc.m0_2.e
                    pc.g1_2.v
                }
                val conversationName = bundle.getString(na.h1_2.x, "")
                na.h1_2(conversationName, conversation.toTypedArray())
            }
            24 -> {
                val programsBundle = bundle.getParcelableArrayList<Bundle>(
                    na.i1_2.v)
                // A missing list builds na.i1_2 with no arguments.
                if (programsBundle == null) na.i1_2() else na.i1_2(
                    v8.d_2.u(na.h1_2.y, programsBundle).toTypedArray()
                )
            }
            25 -> {
                val periodBundles = bundle.getParcelableArrayList<Bundle>(
                    oa.b_2.z)
                // Each period bundle is rebuilt through oa.a_2.J.f, and a missing list gives an
                // empty array.
                val periods = when(periodBundles){
                    null -> arrayOf<oa.a_2>()
                    
                    else -> Array<oa.a_2>(periodBundles.size) {
                        index -> oa.a_2.J.f(periodBundles[index]) as oa.a_2
                    }
                }
                val startTimeMs = bundle.getLong(oa.b_2.C, 0)
                val durationMs = bundle.getLong(oa.b_2.D, -9223372036854775807L)
                val fromIndex = bundle.getInt(oa.b_2.E, 0)
                oa.b_2(null, periods, startTimeMs, durationMs, fromIndex)
            }
            26 -> {
                // Bundle getters without a default return 0 or false for absent keys. Missing
                // arrays become empty arrays.
                val id = bundle.getLong(oa.a_2.z)
                val positionInFirstPeriodUs = bundle.getInt(oa.a_2.C)
                val durationUs = bundle.getInt(oa.a_2.I)
                val adMediaUriList = bundle.getParcelableArrayList<Uri>(oa.a_2.D)
                val adResumePositionUs =  bundle.getIntArray(oa.a_2.E)
                val adDurationsUs = bundle.getLongArray(oa.a_2.F)
                val contentResumeOffsetUs = bundle.getLong(oa.a_2.G)
                val isServerSideInserted = bundle.getBoolean(oa.a_2.H)
                oa.a_2(
                    id, positionInFirstPeriodUs, durationUs,
                    adResumePositionUs ?: IntArray(0),
                    if (adMediaUriList == null) arrayOf<Uri>() else adMediaUriList
                        .toTypedArray(),
                    adDurationsUs ?: LongArray(0),
                    contentResumeOffsetUs, isServerSideInserted
                )
            }
            // The builder is filled only from keys that are present, and result.a() then builds
            // the object.
            28 -> {
                val result = sa.a_2()
                bundle.getCharSequence(sa.b_2.L)
                    ?.let { text ->
                        result.a = text
                    }
                val textAlignment = bundle.getSerializable(sa.b_2.M)
                        as Layout.Alignment?
                textAlignment?.let { result.c = it }
                (bundle.getSerializable(sa.b_2.N) as Layout.Alignment?)
                    ?.let { result.d = it }
                (bundle.getParcelable<Bitmap>(sa.b_2.O))
                    ?.let { bitmap ->
                        result.b = bitmap
                    }
                // P and Q are applied only as a pair, and so are V and U.
                if (bundle.containsKey(sa.b_2.P) &&
                    bundle
                        .containsKey(sa.b_2.Q)
                ) {
                    val f = bundle.getFloat(sa.b_2.P)
                    val i = bundle.getInt(sa.b_2.Q)
                    result.e = f
                    result.f = i
                }
                if (bundle.containsKey(sa.b_2.R)) {
                    result.g = bundle
                        .getInt(
                            sa.b_2.R
                        )
                }
                if (bundle.containsKey(sa.b_2.S)) {
                    result.h = bundle
                        .getFloat(
                            sa.b_2.S
                        )
                }
                if (bundle.containsKey(sa.b_2.T)) {
                    result.i = bundle.getInt(
                        sa.b_2.T
                    )
                }
                if (bundle.containsKey(sa.b_2.V) &&
                    bundle
                        .containsKey(sa.b_2.U)
                ) {
                    val f = bundle.getFloat(sa.b_2.V)
                    val i = bundle.getInt(sa.b_2.U)
                    result.k = f
                    result.j = i
                }
                if (bundle.containsKey(sa.b_2.W)) {
                    result.l = bundle
                        .getFloat(
                            sa.b_2.W
                        )
                }
                if (bundle.containsKey(sa.b_2.X)) {
                    result.m = bundle
                        .getFloat(
                            sa.b_2.X
                        )
                }
                if (bundle.containsKey(sa.b_2.Y)) {
                    result.o = bundle.getInt(sa.b_2.Y)
                    result.n = true
                }
                // n ends true only when Y is present and the flag under Z is true. For example,
                // with Y present and Z absent, o is set but n is false.
                if (!bundle.getBoolean(sa.b_2.Z, false)) {
                    result.n = false
                }
                if (bundle.containsKey(sa.b_2.a0)) {
                    result.p = bundle
                        .getInt(
                            sa.b_2.a0
                        )
                }
                if (bundle.containsKey(sa.b_2.b0)) {
                    result.q = bundle.getFloat(
                        sa.b_2.b0
                    )
                }
                result.a()
            }
            else -> {
                // A missing cue list falls back to pc.g1_2.v, and a missing time reads as 0.
                val cueArray = bundle.getParcelableArrayList<Bundle>(
                    sa.c_2.e)
                val cues =
                    cueArray?.let { v8.d_2.u(sa.b_2.c0, it) }
                        ?: pc.g1_2.v
                val presentationTimeUs = bundle.getLong(sa.c_2.h)
                sa.c_2(presentationTimeUs, cues)
            }
        }
    }

	/**
	 * Kinds 0 to 14 return fixed labels, and kinds 15 to 21 take theirs from DeveloperLog. Any
	 * other kind returns "PlayerState.Stopped : stopped". For example, kind 9 gives "Cancel Load".
	 */
	override public fun g(): String {
		return when (kind) {
            0 -> { "Ready"}
			1 -> { "Buffering"}
			2 -> { "Ended"}
			3 -> { "Play"}
			4 -> { "Detach Subs From Holder"}
			5 -> { "Release"}
			6 -> { "Pause"}
			7 -> { "Set Volume"}
			8 -> { "Stop"}
			9 -> { "Cancel Load"}
			10 -> { "Load"}
			11 -> { "Detach Surface"}
			12 -> { "Sub Availability"}
			13 -> { "Attach Subs To Holder"}
			14 -> { "Attach Surface"}
			15 -> { return DeveloperLog.s() }
			16 -> { return DeveloperLog.i() }
			17 -> { return DeveloperLog.m() }
			18 -> { return DeveloperLog.r() }
			19 -> { return DeveloperLog.d() }
			20 -> { return DeveloperLog.a() }
			21 -> { return DeveloperLog.y() }
            else -> {"PlayerState.Stopped : stopped"}
		}
	}

    override public fun get(): Any? {
        return when (kind) {
            // Kind 1 asks UAirship.j().i for the df.c0_2 component. The non-null cast throws if
            // the result is null or of another type.
            1 -> {
                val component = UAirship.j()
                    .i(df.c0_2::class.java)
                return component as df.c0_2
            }
            else -> {
                // Every kind other than 1 returns the k field of UAirship.j().
                val instance = UAirship.j().k
                return instance
                
            }
        }
    }

    override fun onRefresh() {
        oj.p_2.C
		// Reads oj.p_2.C and then calls announce() on what nj.a_2.a() returns.
		nj.a_2.a().announce()
	}

	override public fun invoke(listener: Any?) {
		val b = (listener as m9.c_2?)
		// nothing to do here
	}

	override fun i() {}

	/**
	 * Forwards to onActiveUserChanged whatever the kind.
	 */
	override public fun j(listener: `in`.h_2) {
		listener.onActiveUserChanged()
	}

    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * Reflection failures propagate as the declared exceptions. asSubclass throws
     * ClassCastException if a loaded class is not a q9.m_2.
     */
    fun loadExtractorConstructor(): Constructor<out q9.m_2?>? {
        return when (kind) {
            16 -> {
                val types = q9.k_2.e
                // Comparing against true treats a null or non-Boolean result of isAvailable as
                // unavailable, which makes the method return null. Only an available library
                // yields FlacExtractor's constructor that takes an int.
                if (true == Class.forName("com.google.android.exoplayer2.ext.flac" +
                        ".FlacLibrary").getMethod("isAvailable").invoke(null)
                ) {
                    return Class.forName("com.google.android.exoplayer2.ext" +
                        ".flac.FlacExtractor").asSubclass(
                        q9.m_2::class
                            .java)
                        .getConstructor(Int::class.javaPrimitiveType)
                } else {
                    null
                }
            }
            else -> {
                val types = q9.k_2.e
                // Every kind other than 16 returns MidiExtractor's no-argument constructor with no
                // availability check.
                Class.forName("com.google.android.exoplayer2.decoder.midi" +
                    ".MidiExtractor").asSubclass(q9
                    .m_2::class.java).getConstructor()
            }
        }
    }
}
