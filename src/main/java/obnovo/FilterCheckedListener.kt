/*
 * Passes a chip's filter to the shared helper's callback only when the chip becomes checked;
 * unchecking does nothing.
 */
package obnovo

import android.widget.CompoundButton
import app.holder.SharedHelper

class FilterCheckedListener(
    private val chipHelper: SharedHelper,
    private val filter: SubjectFilter
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            chipHelper.callback(filter)
        }
    }
}
