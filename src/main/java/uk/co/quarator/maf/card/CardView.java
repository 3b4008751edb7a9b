/*
 * Wraps a content view in a vertical LinearLayout card, optionally followed by a drop-shadow
 * layout, and pads the card from its width. The static builders add the container's view as the
 * first child. The first onMeasure then has a PaddingCalculator with two ghost columns set all
 * four paddings before the normal measure runs.
 */
package uk.co.quarator.maf.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import uk.co.quarator.maf.R;
import uk.co.quarator.maf.containers.ContainerView;

public class CardView extends LinearLayout {
    private final PaddingCalculator paddingCalculator;

    /**
     * Set true after the first measure, so padding comes from the first width spec only; later
     * measures with a different width keep it.
     */
    private boolean paddingSet = false;

    public static CardView buildWithViewContainer(ContainerView viewContainer) {
        Context context = viewContainer.getView().getContext();

        CardView view = new CardView(context);
        view.addView(viewContainer.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // View.inflate with a root attaches the shadow layout as the last child, which places it
        // below the content in this vertical layout.
        inflate(context, R.layout.dropshadow, view);
        return view;
    }

    public static CardView buildWithViewContainerWithoutShadow(ContainerView viewContainer) {
        Context context = viewContainer.getView().getContext();
        CardView view = new CardView(context);
        view.addView(viewContainer.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return view;
    }

    public CardView(Context context) {
        this(context, null);
    }


    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(LinearLayout.VERTICAL);
        this.paddingCalculator = new PaddingCalculator(2);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Padding is applied before super.onMeasure so the children are already measured inside it
        // on this same pass.
        if (!paddingSet) {
            this.paddingCalculator.setPadding(this, widthMeasureSpec);
            paddingSet = true;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
