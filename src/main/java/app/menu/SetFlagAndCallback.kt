/*
 * Observer that marks its source ready, ignores the value, then attempts the combine.
 */
package app.menu

import kotlin.jvm.internal.Ref

class SetFlagAndCallback(
    val flag: Ref.BooleanRef,
    val callback: CombineWhenReady
) : (Any?) -> Unit
{
    override fun invoke(p1: Any?)
    {
        flag.element = true
        callback.invoke()
    }
}
