/*
 * Routes each focus change to one of three targets chosen by kind, casting target to the type that
 * branch expects, so a mismatched kind and target throws ClassCastException.
 */
package focus

import android.view.View
import app.authsettings.CreateProfileFragment

class FocusDispatcher(val target: Any, val kind: Int) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (this.kind) {
            0 -> {
                val controller = this.target as ClearButtonController
                controller.setIconVisible(controller.shouldShowIcon())
            }

            // On losing focus the field is also unchecked and its dropdownDirty flag is cleared,
            // which resets the tap-timing state that TouchDispatcher keeps.
            1 -> {
                val focusable = this.target as FocusableField
                focusable.hasFocus = hasFocus
                focusable.refreshState()
                if (!hasFocus) {
                    focusable.setChecked(false)
                    focusable.dropdownDirty = false
                }
            }

            else -> {
                val fragment = this.target as CreateProfileFragment
                if (hasFocus) {
                    fragment.showDatePicker()
                }
            }
        }
    }
}
