/*
 * Dispatches each touch by kind: 0 toggles a FocusableField's dropdown and stamps the time, and
 * anything else keeps the parent from intercepting until the gesture ends. The method always
 * returns false, so the event is never consumed.
 */
package focus

import android.view.MotionEvent
import android.view.View
import gestures.GestureMatcher
import holders.ViewHolderHelper

class TouchDispatcher(val target: Any, val kind: Int) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (this.kind) {
            0 -> {
                val focusable = this.target as FocusableField
                if (event.action == 1) {
                    val elapsed = System.currentTimeMillis() - focusable.dropdownShownAt
                    // A gap over 300 ms, or a negative one from a clock that moved back, clears
                    // dropdownDirty before toggling; for example, 120 ms keeps it set and 450 ms
                    // clears it.
                    if (elapsed < 0 || elapsed > 300) {
                        focusable.dropdownDirty = false
                    }
                    focusable.toggleDropdown()
                    focusable.dropdownDirty = true
                    focusable.dropdownShownAt = System.currentTimeMillis()
                }
            }
            else -> {
                val helper = this.target as ViewHolderHelper
                // Parent interception stays blocked until GestureMatcher reports the end; then one
                // Unit is offered with trySend, which does not suspend and whose result is
                // ignored.
                view.parent.requestDisallowInterceptTouchEvent(true)
                if (GestureMatcher.isGestureEnd(event)) {
                    view.parent.requestDisallowInterceptTouchEvent(false)
                    helper.touchEvents.trySend(Unit)
                }
            }
        }
        return false
    }
}
