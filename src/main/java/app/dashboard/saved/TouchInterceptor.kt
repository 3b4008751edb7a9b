package app.dashboard.saved

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Takes the Saved tab's touches while its list is frozen (a removal is under way), so no item is
 * opened or selected meanwhile.
 */
class TouchInterceptor : RecyclerView.SimpleOnItemTouchListener() {
    override fun onInterceptTouchEvent(recyclerView: RecyclerView, event: MotionEvent): Boolean =
        recyclerView.isLayoutSuppressed
}
