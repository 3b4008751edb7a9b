/*
 * Sets the shared boolean flag to true, then runs the completion callback, ignoring its argument.
 */
package app.store

import kotlin.jvm.internal.Ref

class CompletionFlagSetter (private val flag: Ref.BooleanRef, private val completeCallback: () -> Unit)
    : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        flag.element = true
        completeCallback.invoke()
    }
}
