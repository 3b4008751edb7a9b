package app.decoration

import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView

// Moves the last item down to the bottom edge when the list does not fill the RecyclerView.
class LastItemOffsetDecoration : RecyclerView.ItemDecoration() {
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        var lastChild = parent.layoutManager?.findViewByPosition(state.itemCount - 1)

        lastChild?.let {
            // Setting the offset back to zero undoes an earlier shift once the list reaches the
            // bottom.
            if (it.bottom < parent.height) {
                // A child bottom of 600 and a parent height of 800 give a 200 px shift.
                it.translationY = (parent.height - it.bottom).toFloat()
            } else {
                it.translationY = 0.0f
            }
        }
    }
}
