/*
 * Sets the shared flag to true, then calls the callback; the argument is ignored.
 */
package app.store

import kotlin.jvm.internal.Ref

class FlagSetter(private val flag: Ref.BooleanRef, private val callback: () -> Unit) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        flag.element = true
        callback.invoke()
    }

}
