/*
 * Text view that reads a font name from the styleable font attribute and swaps in the typeface
 * FontProvider returns for it. Each constructor that takes attributes calls applyFont after super,
 * so this typeface replaces whatever the parent set up.
 */
package uk.co.quarator.solmevan.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import uk.co.quarator.solmevan.StyleableResources;
import uk.co.quarator.solmevan.util.FontProvider;

public class FontTextView extends TextView {

    /**
     * With no AttributeSet there is nothing to read, so this constructor keeps the default
     * typeface.
     */
    public FontTextView(Context context) {
        super(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context, attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context, attrs);
    }

    @TargetApi(21)
    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyFont(context, attrs);
    }

    private void applyFont(Context context, AttributeSet attrs) {

        TypedArray array = getContext().obtainStyledAttributes(attrs, StyleableResources.Styleable.font);

        // Index 0 is the first entry of the styleable array; a view without the attribute gets
        // null here and keeps its current typeface.
        String font = array.getString(0);
        if (font != null) {
            Typeface typeface = FontProvider.getTypeface(context, font);
            setTypeface(typeface);
        }

        array.recycle();
    }
}
