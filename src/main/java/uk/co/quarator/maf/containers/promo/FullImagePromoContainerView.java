/*
 * Displays a full-image promo made of an image, promo text and branded attribution, each a child
 * view found by id after inflation. bind and unbind hand each of the three children to the
 * application environment, so onFinishInflate must have run first or those fields are null.
 * Listeners registered through addOnMeasureListener are called on every measure pass before the
 * layout measures itself. The margin methods pass this layout to MarginSettablesGetter to find its
 * top and last bottom margin-settable children.
 */
package uk.co.quarator.maf.containers.promo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.MarginSettableExposing;
import uk.co.quarator.maf.OnMeasureListenable;
import uk.co.quarator.maf.OnMeasureListenableSet;
import uk.co.quarator.maf.R;
import uk.co.quarator.maf.TopMarginSettable;
import uk.co.quarator.maf.components.AndroidBrandedAttributionComponentView;
import uk.co.quarator.maf.components.AndroidImageComponentView;
import uk.co.quarator.maf.components.AndroidPromoTextComponentView;
import uk.co.quarator.maf.containers.ContainerView;
import uk.co.quarator.maf.containers.MarginSettablesGetter;
import uk.co.quarator.maf.view.BottomMarginSettable;

public class FullImagePromoContainerView extends RelativeLayout implements ContainerView<FullImagePromoContainerViewModel>, OnMeasureListenable, MarginSettableExposing {
    private AndroidImageComponentView imageView;
    private AndroidPromoTextComponentView promoText;
    private AndroidBrandedAttributionComponentView brandedAttribution;

    /**
     * Listeners collected here are invoked from onMeasure with a null argument.
     */
    private OnMeasureListenableSet onMeasureListenableSet = new OnMeasureListenableSet();

    public FullImagePromoContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullImagePromoContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void bind(FullImagePromoContainerViewModel containerViewModel) {
        MAFApplicationEnvironment.getInstance().bindComponentView(imageView, containerViewModel.imageComponentModel);
        MAFApplicationEnvironment.getInstance().bindComponentView(promoText, containerViewModel.promoComponentModel);
        MAFApplicationEnvironment.getInstance().bindComponentView(brandedAttribution, containerViewModel.brandedAttributionModel);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        imageView = (AndroidImageComponentView) findViewById(R.id.promo_image);
        promoText = (AndroidPromoTextComponentView) findViewById(R.id.promo_promo_view);
        brandedAttribution = (AndroidBrandedAttributionComponentView) findViewById(R.id.promo_branded_attribution);
        // White attribution text is set once here rather than per bind, so it holds for every
        // promo this view shows.
        brandedAttribution.setAttributionTextColour(Color.WHITE);
        // The attribution and promo text are set not focusable, so they cannot take focus as
        // separate views.
        brandedAttribution.setFocusable(false);
        promoText.setFocusable(false);

        // The description is a single non-breaking space: not empty, but with no readable words.
        setContentDescription("\u00a0");
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Listeners run before super.onMeasure, so any change they make to the children is picked
        // up by this same measure pass.
        onMeasureListenableSet.invokeListeners(null);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void addOnMeasureListener(OnMeasureListener onMeasureListener) {
        onMeasureListenableSet.addOnMeasureListener(onMeasureListener);
    }

    @Override
    public BottomMarginSettable getLastVisibleBottomMarginSettable() {
        return MarginSettablesGetter.getLastBottomMarginSettableFromViewGroup(this);
    }

    @Override
    public List<TopMarginSettable> getVisibleTopMarginSettables() {
        return MarginSettablesGetter.getTopMarginSettablesFromViewGroup(this);
    }

    @Override
    public void unbind() {
        // Mirrors bind for the same three children in the same order: image, text, attribution.
        MAFApplicationEnvironment.getInstance().unbindComponentView(imageView);
        MAFApplicationEnvironment.getInstance().unbindComponentView(promoText);
        MAFApplicationEnvironment.getInstance().unbindComponentView(brandedAttribution);
    }
}
