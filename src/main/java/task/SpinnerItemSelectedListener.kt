package task

import android.view.View
import android.widget.AdapterView
import yearselector.YearSelectorFragment

/**
 * Year spinner listener: the next button is enabled only while the spinner holds a selection.
 */
class SpinnerItemSelectedListener(val fragment: YearSelectorFragment, val kind: Int) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        fragment.binding?.buttonView?.isEnabled = true
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        fragment.binding?.buttonView?.isEnabled = false
    }
}
