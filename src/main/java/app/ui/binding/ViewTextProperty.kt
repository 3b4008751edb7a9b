/*
 * Property delegate over a view fetched on each access from viewProvider: mode 0 reads and writes
 * a View's contentDescription, and any other mode a TextView's text.
 */
package app.ui.binding

import android.view.View
import android.widget.TextView
import kotlin.UninitializedPropertyAccessException
import kotlin.reflect.KProperty

class ViewTextProperty(val viewProvider: () -> Any?, val mode: Int) {

    /**
     * Reading yields null when the provider has no view, whereas setValue throws.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): CharSequence? = when (mode) {
        0 -> (viewProvider() as View?)?.contentDescription
        else -> (viewProvider() as TextView?)?.text
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: CharSequence?) {
        when (mode) {
            0 -> {
                val view = (viewProvider() as View?) ?: throw UninitializedPropertyAccessException("View has not been initialised")
                view.contentDescription = value
            }
            else -> {
                val view = (viewProvider() as TextView?) ?: throw UninitializedPropertyAccessException("TextView has not been initialised")
                // Null or empty text hides the TextView as GONE.
                view.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
                view.text = value
            }
        }
    }

}
