package gestures

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

/**
 * Gives a screen's first control (a title, a close button) the accessibility focus once it is laid
 * out, so a screen reader starts there.
 */
object GestureMatcher {
    fun attach(view: View) {
        view.post { view.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null) }
    }
}
