/*
 * Applies a draw style to the text paint each time the span is drawn. k_2.a switches the paint to
 * fill, and an l_2 value switches it to stroke with its width, miter, join and cap. Any other
 * style, or a null paint, leaves the paint unchanged.
 */
package app.textstyle

import a1.i_2
import a1.k_2
import a1.l_2
import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import compose.ui.graphics.q0_2
import compose.ui.graphics.r0_2

/**
 * A character style which applies a [i_2] draw style via the [updateDrawState] callback.
 */
internal class DrawStyleSpan(val drawStyle: i_2) :
    CharacterStyle(),
    UpdateAppearance {

    override fun updateDrawState(paint: TextPaint?) {
        paint?.let { tp ->
            when (drawStyle) {
                k_2.a -> tp.style = Paint.Style.FILL
                is l_2 -> tp.fill(drawStyle)
                else -> return // no-op
            }
        }
    }

    private fun TextPaint.fill(stroke: l_2) {
        style = Paint.Style.STROKE
        strokeWidth = stroke.a
        strokeMiter = stroke.b
        strokeJoin = when {
            // Codes 0, 1 and 2 map to miter, round and bevel joins, and any other code falls back
            // to miter. The cap below follows the same pattern with butt, round and square.
            r0_2.a(stroke.d, 0) -> Paint.Join.MITER
            r0_2.a(stroke.d, 1) -> Paint.Join.ROUND
            r0_2.a(stroke.d, 2) -> Paint.Join.BEVEL
            else -> Paint.Join.MITER
        }
        strokeCap = when {
            q0_2.a(stroke.c, 0) -> Paint.Cap.BUTT
            q0_2.a(stroke.c, 1) -> Paint.Cap.ROUND
            q0_2.a(stroke.c, 2) -> Paint.Cap.SQUARE
            else -> Paint.Cap.BUTT
        }
        pathEffect = null
    }
}
