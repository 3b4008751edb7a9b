package app.ui.delegates

import android.view.View
import android.widget.TextView
import kotlin.reflect.KProperty

/**
 * A property bound to a view: kind 0 the text of a TextView, kind 1 a view's visibility.
 */
class ViewDelegate(val viewProvider: () -> Any?, val kind: Int) {

    @Suppress("UNCHECKED_CAST")
    operator fun <T> getValue(thisRef: Any?, property: KProperty<*>): T = when (kind) {
        0 -> (viewProvider() as TextView).text
        else -> (viewProvider() as View).visibility
    } as T

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        when (kind) {
            0 -> (viewProvider() as TextView).text = value as CharSequence?
            else -> (viewProvider() as View).visibility = value as Int
        }
    }
}
