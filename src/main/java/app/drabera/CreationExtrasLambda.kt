/*
 * Produces the creation extras used when a view model is built for the owner held in the shared
 * lazy. invoke reads the lazy, which runs its producer on first use. It returns the owner's
 * default extras when the owner has a default factory, and CreationExtras.Empty otherwise. The
 * splash fragment passes kind 0 together with a ViewModelStoreLambda that shares the same lazy, so
 * both resolve one owner.
 */
package app.drabera

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasLambda(val viewModelLazy: Lazy<ViewModelStoreOwner>, val kind: Int) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return when (kind) {
            0 -> {
                // The safe cast yields null instead of throwing when the owner has no default
                // factory, which selects the Empty branch. A fragment owner normally supplies
                // non-empty default extras.
                val x = viewModelLazy.value as? HasDefaultViewModelProviderFactory
                if (x != null) x.defaultViewModelCreationExtras
                else CreationExtras.Empty
            }
            1 -> {
                val x = viewModelLazy.value as? HasDefaultViewModelProviderFactory
                if (x != null) x.defaultViewModelCreationExtras
                else CreationExtras.Empty
            }
            2 -> {
                val x = viewModelLazy.value as? HasDefaultViewModelProviderFactory
                if (x != null) x.defaultViewModelCreationExtras
                else CreationExtras.Empty
            }
            3 -> {
                val x = viewModelLazy.value as? HasDefaultViewModelProviderFactory
                if (x != null) x.defaultViewModelCreationExtras
                else CreationExtras.Empty
            }
            4 -> {
                val x = viewModelLazy.value as? HasDefaultViewModelProviderFactory
                if (x != null) x.defaultViewModelCreationExtras
                else CreationExtras.Empty
            }
            5 -> {
                val x = viewModelLazy.value as? HasDefaultViewModelProviderFactory
                if (x != null) x.defaultViewModelCreationExtras
                else CreationExtras.Empty
            }
            6 -> {
                val x = viewModelLazy.value as? HasDefaultViewModelProviderFactory
                if (x != null) x.defaultViewModelCreationExtras
                else CreationExtras.Empty
            }
            7 -> {
                val x = viewModelLazy.value as? HasDefaultViewModelProviderFactory
                if (x != null) x.defaultViewModelCreationExtras
                else CreationExtras.Empty
            }
            else -> {
                // Every kind, including unknown values that fall to this else branch, gives
                // exactly the same result as kind 0.
                val x = viewModelLazy.value as? HasDefaultViewModelProviderFactory
                if (x != null) x.defaultViewModelCreationExtras
                else CreationExtras.Empty
            }
        }
    }
}
