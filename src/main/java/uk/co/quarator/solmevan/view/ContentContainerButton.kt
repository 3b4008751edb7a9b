/*
 * A Button that also draws exampleString centered in its padded content area and stretches
 * exampleDrawable over that area, on top of the normal button drawing. Setting the color, string
 * or dimension reruns updatePaint, which refreshes the paint and the cached text width and font
 * bottom that onDraw uses to position the text. textPaint is still null while the constructor
 * assigns those properties, so updatePaint does nothing then, and a final call after the paint
 * exists applies them.
 */
package uk.co.quarator.solmevan.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet
import android.widget.Button
import app.core.AttributeIds

class ContentContainerButton : Button {
    /**
     * Cached by updatePaint so that onDraw can center the text without measuring it on each draw.
     */
    private var textWidth = 0f
    private var fontBottom = 0f

    var exampleColor = Color.RED
        set(exampleColor) {
            field = exampleColor
            updatePaint()
        }
    var exampleString: String? = null
        set(exampleString) {
            field = exampleString
            updatePaint()
        }
    var exampleDimension = 0f
        set(exampleDimension) {
            field = exampleDimension
            updatePaint()
        }
    /**
     * This has no custom setter, so assigning it later neither sets its callback nor triggers a
     * redraw.
     */
    var exampleDrawable: Drawable? = null

    // Still null while the constructor applies the styled attributes
    private val textPaint: TextPaint?
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // The indices below are positions in AttributeIds.primaryAttrs.
        val a = context.obtainStyledAttributes(attrs, AttributeIds.primaryAttrs, 0, 0)
        exampleString = a.getString(3)
        exampleColor = a.getColor(0, exampleColor)
        // Use getDimensionPixelSize or getDimensionPixelOffset when dealing with
        // values that should fall on pixel boundaries.
        exampleDimension = a.getDimension(
                1,
                exampleDimension)
        if (a.hasValue(2)) {
            exampleDrawable = a.getDrawable(2)
            // The callback lets the drawable ask this view to invalidate when it changes.
            exampleDrawable?.callback = this
        }
        a.recycle()

        // Set up a default TextPaint object
        val paint = TextPaint()
        paint.flags = Paint.ANTI_ALIAS_FLAG
        paint.textAlign = Paint.Align.LEFT
        textPaint = paint


        // Update TextPaint and text measurements from attributes
        updatePaint()
    }

    private fun updatePaint() {
        textPaint?.let {
            it.textSize = exampleDimension
            it.color = exampleColor
            // A null string is measured as empty, so its width is 0.
            textWidth = it.measureText(exampleString.orEmpty())
            fontBottom = it.fontMetrics.bottom
        }
    }

    protected override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // TODO: consider storing these as member variables to reduce
        // allocations per draw cycle.
        val paddingLeft = this.paddingLeft
        val paddingTop = this.paddingTop
        val paddingRight = this.paddingRight
        val paddingBottom = this.paddingBottom

        val contentWidth = width - paddingLeft - paddingRight
        val contentHeight = height - paddingTop - paddingBottom


        exampleString?.let {
            // For example, contentWidth 200, textWidth 80 and paddingLeft 10 give x = 70, and
            // contentHeight 100, fontBottom 6 and paddingTop 10 give a baseline y of 63.
            textPaint?.let { paint ->
                canvas.drawText(it,
                        (contentWidth - textWidth) / 2 + paddingLeft,
                        (contentHeight + fontBottom) / 2 + paddingTop,
                        paint)
            }
        }

        // The drawable is drawn after the text, so where it is opaque it covers the text.
        exampleDrawable?.let { drawable ->
            drawable.setBounds(paddingLeft, paddingTop,
                    paddingLeft + contentWidth, paddingTop + contentHeight)
            drawable.draw(canvas)
        }
    }
}
