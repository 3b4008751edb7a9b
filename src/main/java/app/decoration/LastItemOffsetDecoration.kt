package app.decoration

import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.e2_2
import androidx.recyclerview.widget.n1_2

// Moves the last item down to the bottom edge when the list does not fill the RecyclerView.
class LastItemOffsetDecoration : n1_2() {
    override fun f(canvas: Canvas, parent: RecyclerView, state: e2_2) {
        var lastChild = parent.layoutManager?.B(state.b() - 1)

        lastChild?.let {
            // Setting the offset back to zero undoes an earlier shift once the list reaches the
            // bottom.
            if (it.bottom < parent.bottom) {
                // A child bottom of 600 and a parent bottom of 800 give a 200 px shift.
                it.translationY = (parent.bottom - it.bottom).toFloat()
            } else {
                it.translationY = 0.0f
            }
        }
    }
}
