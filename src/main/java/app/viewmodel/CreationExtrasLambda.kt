/*
 * Returns a ComponentActivity's default view model creation extras each time it is invoked as a
 * function.
 */
package app.viewmodel

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

// Kotlin synthetic lambda wrapping `owner.defaultViewModelCreationExtras`.
class CreationExtrasLambda(
    val owner: ComponentActivity,
    @JvmField val kind: Int
) : () -> CreationExtras {
    /**
     * The value is read from the owner on every call and is not cached.
     */
    override fun invoke(): CreationExtras = owner.defaultViewModelCreationExtras
}
