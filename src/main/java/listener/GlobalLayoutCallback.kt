package listener

import android.view.ViewTreeObserver
import android.widget.HorizontalScrollView
import com.google.android.material.chip.ChipGroup
import obnovo.ObnoVoIndexFragment

/**
 * Runs on each layout pass of the view it is added to; [kind] tells what [owner] is. Kind 2: the
 * daily lessons index, whose chip row is scrolled so that the checked subject chip stays in view
 * when the list is laid out again.
 */
class GlobalLayoutCallback(private val owner: Any, private val kind: Int) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        when (kind) {
            2 -> {
                val binding = (owner as ObnoVoIndexFragment).binding ?: return
                val chipGroup = binding.chipGroup as ChipGroup
                val checked = chipGroup.findViewById<android.view.View>(chipGroup.checkedChipId) ?: return
                val scrollView = binding.chipsScrollView as HorizontalScrollView
                if (checked.left < scrollView.scrollX || checked.right > scrollView.scrollX + scrollView.width) {
                    scrollView.smoothScrollTo(checked.left, 0)
                }
            }
        }
    }
}
