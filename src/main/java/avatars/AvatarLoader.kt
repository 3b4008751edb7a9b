/*
 * Builds profile avatars in code: a filled oval of one fixed colour, square at the given pixel
 * size, and a drawable that paints a letter centred over such an oval.
 */
package avatars

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/**
 * Profile avatars: a plain circle of the given size in pixels (no avatar art is shipped), or the
 * circle with the profile name's first letter.
 */
object AvatarLoader {

    fun loadDrawable(context: Context, size: Int, url: String?): Drawable = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(Color.rgb(0x5B, 0x3E, 0x96))
        setSize(size, size)
    }

    fun generateMonogram(context: Context, size: Int, letter: String): Drawable = object : Drawable() {
        private val circle = loadDrawable(context, size, null)
        private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textAlign = Paint.Align.CENTER
            textSize = size / 2f
        }

        override fun draw(canvas: Canvas) {
            // The circle takes this drawable's bounds on each draw, so it follows any resize.
            circle.bounds = bounds
            circle.draw(canvas)
            // Ascent is negative and descent positive, so this puts the glyphs' middle at the
            // centre: ascent -40 and descent 10 set the baseline 15 px below it.
            canvas.drawText(letter, bounds.exactCenterX(), bounds.exactCenterY() - (text.ascent() + text.descent()) / 2, text)
        }

        override fun getIntrinsicWidth() = size

        override fun getIntrinsicHeight() = size

        // Alpha and colour filter reach only the letter; the circle is left unchanged.
        override fun setAlpha(alpha: Int) {
            text.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            text.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity() = PixelFormat.TRANSLUCENT
    }
}
