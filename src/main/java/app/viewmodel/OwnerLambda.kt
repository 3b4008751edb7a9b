package app.viewmodel

import androidx.activity.ComponentActivity

// Kotlin synthetic lambda for `{ owner.defaultViewModelProviderFactory }` / `{ owner.viewModelStore }` passed as kotlin.jvm.functions.Function0.
class OwnerLambda(
    val owner: ComponentActivity,
    @JvmField val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            // Kinds 0 and 2 return the default factory; every other kind returns the view model
            // store.
            0, 2 -> owner.defaultViewModelProviderFactory
            else -> owner.viewModelStore
        }
    }
}
