/*
 * Fades a target view by setting its alpha to scrollY / scale on each scroll change. It can also
 * be called as a one-argument function on event records.
 */
package app.authsettings

import android.view.View
import androidx.core.widget.NestedScrollView
import scrolling.ScrollChangeListener
import tracking.EventRecord
import tracking.Transaction

class ScrollAlphaListener private constructor(
    private val kind: Int,
    private val scale: Float,
    private val target: Any
) : ScrollChangeListener, (Any?) -> Unit {

    /**
     * Arguments come in the order scale, kind, target, unlike the primary constructor.
     * AccountManagementFragment passes 100 and 0.
     */
    constructor(scale: Float, kind: Int, target: View) : this(kind, scale, target)

    constructor(target: Transaction, scale: Float) : this(3, scale, target)

    override fun onScrollChanged(view: NestedScrollView, scrollY: Int) {
        (target as View).alpha = scrollY / scale
    }

    override fun invoke(record: Any?) {
        record as EventRecord
    }

}
