/*
 * Layout-change listener that reports the watched view to a ViewVisibilityHandler whenever a
 * layout pass finds it VISIBLE. It never removes itself in that path, so onVisible can fire again
 * on every later layout change while the view stays visible.
 */
package ui.layout

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

class ViewLayoutListener : View.OnLayoutChangeListener {
    val kind = 0
    val view : View
    val target : Any

    constructor(target : ViewVisibilityHandler, view: View) {
        this.view = view
        this.target = target
    }


        override fun onLayoutChange(
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            when(kind){0-> {
                // Visibility is read from the stored view rather than from v, so the check follows
                // the view given to the constructor whichever view reported the layout.
                if (this.view.visibility == View.VISIBLE) {
                    (target as ViewVisibilityHandler).onVisible(this.view)
                }
            } else -> {
                if (v != null) {
                    v.removeOnLayoutChangeListener(this)

                    val callback = target as Function1<Any?, Unit>

                    // Renders the laid-out view into a bitmap and hands it to the callback.
                    val bitmap = Bitmap.createBitmap(this.view.width, this.view.height, Bitmap.Config.RGB_565)
                    v.draw(Canvas(bitmap))
                    callback.invoke(bitmap)
                } else {
                    val function1 = target as Function1<Any?, Unit>
                    function1.invoke(null)
                }
            }
            }
        }
    }
