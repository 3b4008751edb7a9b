/*
 * One callback class whose behaviour is chosen by `one`. When it is 0, a string argument is shown
 * in a long snackbar over the recycler view. Any other value toggles the tapped item's programme
 * in the view model's subjectsUpdate collection.
 */
package app.onboarding

import app.store.ProgrammeItem
import com.google.android.material.snackbar.Snackbar
import uk.co.quarator.solmevan.fragment.onboarding.ProgrammeOfStudyFragment

class ProgrammeOfStudyCallback(val fragment: ProgrammeOfStudyFragment, val one: Int) : (Any?) -> Unit {

    override fun invoke(p: Any?) {
        when (one) {
            0 -> {
                val message = p as String
                Snackbar.make(fragment.binding!!.recyclerView, message, Snackbar.LENGTH_LONG).show()
            }
            else -> {
                val item = p as ProgrammeItem?
                val update = fragment.viewModel.subjectsUpdate
                val programme = item!!.selectable.programme
                val current = update.value
                // A null current value is left unchanged, so the tap is dropped. For example, with
                // {A}, tapping A gives {}, and tapping B gives {A, B}.
                if (current != null) {
                    when (programme) {
                        in current -> update.setValue(current.minus(programme))
                        else -> update.setValue(current.plus(programme))
                    }
                }
            }
        }
    }
}
