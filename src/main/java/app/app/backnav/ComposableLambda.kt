/*
 * Casts the first argument to n_2 and forwards the captured flag, callback and both masks, with
 * bit 1 forced on in changed, to he.g_2.c.
 */
package app.backnav

import app.state.n_2

import kotlin.jvm.internal.Lambda

class ComposableLambda(
    val enabled: Boolean,
    val onBack: Function0<Unit>,
    val changed: Int,
    val defaults: Int
) : Lambda<Any?>(2),
    Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as n_2

        he.g_2.c(enabled, onBack, composer, changed or 1, defaults)
        return Unit
    }
}
