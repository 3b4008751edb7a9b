/*
 * A no-argument lambda that always returns null; INSTANCE is one shared zero-arity object for
 * reuse.
 */
package app.backnav

import kotlin.jvm.internal.Lambda

class EmptyLambda(arity: Int) : Lambda<Any?>(arity),
    Function0<Any?> {

    override fun invoke(): Any? {
        return null
    }

    companion object {
        @JvmField
        val INSTANCE = EmptyLambda(0)
    }
}
