/*
 * Forces its height to follow its width through aspectRatio, which is width divided by height and
 * starts at 16:9.
 */
package uk.co.quarator.cubit.view.videowall

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class FixedRatioFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {
    var aspectRatio: Float = 16f / 9f
        get() = field
        set(value) {
            // Only a changed value triggers a new measure and redraw.
            if (value != field) {
                field = value
                requestLayout()
                invalidate()
            }
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Height is derived from the measured width and the aspect ratio
        val height = Math.round(1 / aspectRatio * width)

        // Both specs are EXACTLY, so children are measured inside the derived box; for example, a
        // width of 1920 at 16:9 gives a height of 1080.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }
}
