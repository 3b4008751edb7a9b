package app.util5

// Left out of the build: the mappings of the merged EnumMappingsKt.kt that need classes the repo
// lacks (the shrunk Compose runtime, the push SDK's layout icons, the window-size and analytics-key
// enums), as the first commit has them. To bring one in, move it back into EnumMappingsKt.kt.

import androidx.lifecycle.c2_2
import compose.StoppingListener
import app.state.g3_2
import app.state.j0_2
import p0.p_2
import text.TextJoiner
import eg.a_2
import net.MediaDecoder
import uk.co.quarator.solmevan.R
import kotlin.jvm.internal.Intrinsics

/**
 * The input is lower-cased before it is compared with windowSizeLabel, so "LARGE" matches "large".
 * When nothing matches, a_2 is thrown.
 */
@Throws(a_2::class)
inline fun parseWindowSize(name: String) = StoppingListener.values(3).firstOrNull { windowSizeLabel(it) == name.lowercase() }
    ?: throw a_2("Unknown WindowSize value: " + name)

/**
 * The match ignores case against analyticsKeyName. When nothing matches, IllegalArgumentException
 * is thrown.
 */
inline fun findAnalyticsKey(keyName: String) = StoppingListener.values(19).firstOrNull { analyticsKeyName(it).equals(keyName, ignoreCase = true) }
    ?: throw IllegalArgumentException(TextJoiner.join("No constant with value ", keyName, " found"))

/**
 * Codes 1..4 match iconNameFor, so code 2 gives both ua_layout_ic_check and "checkmark".
 */
inline fun iconResourceFor(type: Int) = when (type) {
    1 -> R.drawable.ua_layout_ic_close
    2 -> R.drawable.ua_layout_ic_check
    3 -> R.drawable.ua_layout_ic_arrow_forward
    4 -> R.drawable.ua_layout_ic_arrow_back
    else -> throw NullPointerException()
}

fun createHolder(
    c: j0_2?,
    spec: String,
    p: j0_2,
): g3_2 {
    // A null c throws NullPointerException naming spec, and p is wrapped only after c passes the
    // check.
    Intrinsics.checkNotNullParameter(c, spec)
    return g3_2(p)
}

fun invokeAndNotify(obj: Int, node: p_2, holder: g3_2, composer: j0_2, key: Int) {
    // The node runs before composer.Y(key), so Y sees whatever the node has already written.
    node(holder, composer, obj)
    composer.Y(key)
}

fun assertNullOwner(owner: c2_2?) {
    // Any non-null owner throws ClassCastException, so only null gets through.
    if (owner != null) throw ClassCastException()
}

fun setFourFlags(composer: j0_2, a: Boolean, b: Boolean, c: Boolean, d: Boolean) {
    // The four flags are passed to composer.t in the fixed order a, b, c, d. Swapping the
    // arguments changes what each call records.
    composer.t(a)
    composer.t(b)
    composer.t(c)
    composer.t(d)
}

fun reportWithIndex(eventName: String, index: Int, param: String) {
    // The event name and index are joined with no separator, so "tap" and 3 become "tap3". param
    // is the first argument to report.
    MediaDecoder.report(param, "$eventName$index")
}

