/*
 * Text view that shows fact text with tappable links and keeps its height below its width.
 * setFactText runs the text through LinkBuilder with the container metadata, colours the links,
 * adds a shadow and turns on link tapping.
 */
package uk.co.quarator.maf.components;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;

import widget.AppTextView;

import uk.co.quarator.maf.utils.LinkBuilder;

public class FactTextComponentView extends AppTextView implements ComponentView {

    public FactTextComponentView(Context context) {
        this(context, null, 0);
    }

    public FactTextComponentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FactTextComponentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Worked case: width 400 with a height of 600 gives 400 - (int)(400 * 0.3) = 280, the
        // height the text may at most take.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Ensures that height will always be less than width. An unspecified height (a scrolling
        // parent's) gives no bound of its own, so the width's bound is used.
        if (height > width || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) height = width - ((int) (width * 0.3));

        // AT_MOST lets short text measure smaller than the cap instead of filling it.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
    }

    @Override
    public View getView() {
        return this;
    }

    public void setFactText(CharSequence text, int linkColor, ContainerMetadata containerMetadata) {
        CharSequence linkBuiltText = LinkBuilder.build(text, containerMetadata);
        setText(linkBuiltText);
        setLinkTextColor(linkColor);

        float xOffset = 1;
        float yOffset = 1;
        int shadowColour = Color.BLACK;
        // The arguments are radius, dx, dy and colour, so this is a 1 px-radius black shadow
        // shifted 1 px down and not sideways.
        setShadowLayer(xOffset,0,yOffset,shadowColour);

        // LinkMovementMethod makes link spans respond to taps and also lets the text scroll, so a
        // reused view can keep an old scroll offset.
        setMovementMethod(LinkMovementMethod.getInstance());

        // Reset scroll y-amount
        setScrollY(0);
    }
}
