/*
 * Supplies the host activity's default CreationExtras as the extras producer for a lazily created
 * view model.
 */
package app.authsettings

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProvider(private val fragment: Fragment, private val kind: Int) :
    (() -> CreationExtras) {
    /**
     * Every branch returns the same extras, so kind never changes the result. The activity is
     * resolved on each call, so the fragment must be attached by then, or requireActivity throws
     * IllegalStateException.
     */
    override fun invoke() = when (kind) {
        0 -> fragment.requireActivity().defaultViewModelCreationExtras
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        2 -> fragment.requireActivity().defaultViewModelCreationExtras
        3 -> fragment.requireActivity().defaultViewModelCreationExtras
        4 -> fragment.requireActivity().defaultViewModelCreationExtras
        5 -> fragment.requireActivity().defaultViewModelCreationExtras
        6 -> fragment.requireActivity().defaultViewModelCreationExtras
        else -> fragment.requireActivity().defaultViewModelCreationExtras
    }
}
