/*
 * A ViewGroup that lays out two children: the first is centred vertically, and the second sits
 * directly beneath it, both spanning the width inside the horizontal padding.
 */
package uk.co.quarator.maf.containers.viewgroups;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CentredVerticalLayout extends ViewGroup {

    public CentredVerticalLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CentredVerticalLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Needs at least two children, since getChildAt returns null otherwise and the calls that
     * follow would throw.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // layout first child based on the height of entire set
        View timeStamp = getChildAt(0);
        int availableHeight = getMeasuredHeight();
        int timeStampHeight = timeStamp.getMeasuredHeight();
        // Centring uses only the first child's height and ignores vertical padding. With height
        // 100, a 40-high first child spans 30 to 70, and a 20-high second child then spans 70 to
        // 90.
        int timeStampTop = (availableHeight - timeStampHeight) / 2;
        int timeStampLeft = getPaddingLeft();
        // Child coordinates are relative to this view, hence r - l.
        int timeStampRight = (r - l) - getPaddingRight();
        int timeStampBottom = timeStampTop + timeStampHeight;
        timeStamp.layout(timeStampLeft, timeStampTop, timeStampRight, timeStampBottom);

        // layout second child to be under first one
        View attribution = getChildAt(1);
        int attrTop = timeStamp.getBottom();
        int attrLeft = timeStampLeft;
        int attrRight = timeStampRight;
        int attrBottom = timeStamp.getBottom() + attribution.getMeasuredHeight();
        attribution.layout(attrLeft, attrTop, attrRight, attrBottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // calculate and record dimensions
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Takes both spec sizes whatever the mode, so wrap_content yields the full allowed size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }
}
