/*
 * Supplies the view model store of the owner held in the shared lazy; reading the lazy runs its
 * producer on first use.
 */
package app.drabera

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreLambda(val viewModelLazy: Lazy<ViewModelStoreOwner>, val kind: Int) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return when (kind) {
            // Every kind, including the else branch, returns the same store. The splash fragment
            // uses kind 0.
            0 -> viewModelLazy.value.viewModelStore
            1 -> viewModelLazy.value.viewModelStore
            2 -> viewModelLazy.value.viewModelStore
            3 -> viewModelLazy.value.viewModelStore
            4 -> viewModelLazy.value.viewModelStore
            5 -> viewModelLazy.value.viewModelStore
            6 -> viewModelLazy.value.viewModelStore
            7 -> viewModelLazy.value.viewModelStore
            else -> viewModelLazy.value.viewModelStore
        }
    }
}
