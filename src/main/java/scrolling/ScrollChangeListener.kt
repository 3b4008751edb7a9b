package scrolling

import androidx.core.widget.NestedScrollView

/** A scroll view's listener that needs only the vertical offset. */
interface ScrollChangeListener : NestedScrollView.OnScrollChangeListener {
    fun onScrollChanged(view: NestedScrollView, scrollY: Int)

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) =
        onScrollChanged(v, scrollY)
}
