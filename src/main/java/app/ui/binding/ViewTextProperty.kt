package app.ui.binding

import android.view.View
import android.widget.TextView
import kotlin.UninitializedPropertyAccessException
import kotlin.reflect.KProperty

/**
 * Mode 0 binds the contentDescription of any View. Any other mode binds the text of a TextView.
 */
class ViewTextProperty(val viewProvider: () -> View?, val mode: Int) {

    fun getValue(property: KProperty<*>): CharSequence? = when (mode) {
        0 -> viewProvider()?.contentDescription
        else -> (viewProvider() as TextView?)?.text
    }

    fun setValue(property: KProperty<*>, value: CharSequence?) {
        when (mode) {
            0 -> {
                val view = viewProvider() ?: throw UninitializedPropertyAccessException("View has not been initialised")
                view.contentDescription = value
            }
            else -> {
                val view = (viewProvider() as TextView?) ?: throw UninitializedPropertyAccessException("TextView has not been initialised")
                // Null or empty text hides the TextView entirely instead of leaving a blank gap.
                view.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
                view.text = value
            }
        }
    }

}
