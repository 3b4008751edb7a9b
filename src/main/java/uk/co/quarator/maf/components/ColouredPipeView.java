/*
 * Draws one vertical line down the horizontal centre of the view, from top to bottom, in a colour
 * and stroke width taken from XML attributes. The constructor reads the attributes and calls init
 * to configure the single Paint. onSizeChanged records the centre x and the height that onDraw
 * uses. setColour reconfigures the same Paint and asks for a redraw.
 */
package uk.co.quarator.maf.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import uk.co.quarator.maf.R;

public class ColouredPipeView extends View {
    private int colour;
    private float strokeWidth;
    private final Paint paint = new Paint();
    private float pipeX;
    private int pipeHeight;

    public ColouredPipeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColouredPipeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ColouredPipeView,
                0, 0);

        try {
            // With no colour attribute the line is opaque white.
            colour = a.getColor(R.styleable.ColouredPipeView_colour, 0xFFFFFFFF);
            // getDimension returns pixels, and the fallback 5 is used as raw pixels, not dp.
            strokeWidth = a.getDimension(R.styleable.ColouredPipeView_strokeWidth, 5);
            init();
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            a.recycle();
        }
    }

    private void init(){
        paint.setColor(colour);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(pipeX,0,pipeX,pipeHeight,paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Float division keeps a half pixel; a width of 101 puts the line at x = 50.5.
        pipeX = w / 2f;
        pipeHeight = h;
    }

    public void setColour(int colour){
        this.colour = colour;
        init();

        // Get view to reflect changes
        invalidate();
        requestLayout();
    }

    public int getColour(){
        return colour;
    }
}
