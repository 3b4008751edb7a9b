/*
 * A one-argument function that ignores its argument, sets the shared flag to true and only then
 * runs the callback, so the callback already sees the flag set.
 */
package app.dashboard.saved

import kotlin.jvm.internal.Ref

internal class FlagSettingCallback(private val flag: Ref.BooleanRef, private val callback: () -> Unit) : (kotlin.Any?) -> Unit {

    override operator fun invoke(item: kotlin.Any?) {
        flag.element = true
        callback()
    }
}
