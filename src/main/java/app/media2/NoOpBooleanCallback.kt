/*
 * A (Boolean) -> Unit that ignores its argument, shared as NO_OP.
 */
package app.media2

class NoOpBooleanCallback : (Boolean) -> Unit {
    companion object {
        val NO_OP = NoOpBooleanCallback()
    }

    override fun invoke(p1: Boolean) {
        //no-op
    }
}
