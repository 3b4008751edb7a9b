/*
 * A LinearLayout container for a propaganda block with an image, a branded attribution and a
 * fact-text child. It finds the children by id once inflation finishes. bind always binds the
 * image, but binds and shows the attribution and fact text only when their models exist, hiding
 * them otherwise. unbind releases all three children. Registered measure listeners are called at
 * the start of every measure pass. Margin lookups scan the current children each time.
 */
package uk.co.quarator.maf.containers.propaganda;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.MarginSettableExposing;
import uk.co.quarator.maf.OnMeasureListenable;
import uk.co.quarator.maf.OnMeasureListenableSet;
import uk.co.quarator.maf.R;
import uk.co.quarator.maf.TopMarginSettable;
import uk.co.quarator.maf.components.AndroidBrandedAttributionComponentView;
import uk.co.quarator.maf.components.AndroidImageComponentView;
import uk.co.quarator.maf.components.FactTextComponentView;
import uk.co.quarator.maf.containers.ContainerView;
import uk.co.quarator.maf.containers.MarginSettablesGetter;
import uk.co.quarator.maf.view.BottomMarginSettable;

public class PropagandaContainerView extends LinearLayout implements ContainerView<PropagandaContainerViewModel>, OnMeasureListenable, MarginSettableExposing {

    /**
     * Each child field stays null until onFinishInflate has run, so bind and unbind depend on this
     * view coming from an inflated layout.
     */
    private AndroidImageComponentView imageViewComponent;
    private AndroidBrandedAttributionComponentView brandedAttributionViewComponent;
    private FactTextComponentView factTextComponent;
    /**
     * Holds the listeners added through addOnMeasureListener; onMeasure fires them on every pass.
     */
    private OnMeasureListenableSet onMeasureListenableSet = new OnMeasureListenableSet();

    public PropagandaContainerView(Context context) {
        this(context, null);
    }

    public PropagandaContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PropagandaContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addOnMeasureListener(OnMeasureListener listener) {
        onMeasureListenableSet.addOnMeasureListener(listener);
    }

    @Override
    public BottomMarginSettable getLastVisibleBottomMarginSettable() {
        // Worked out from the children as they are at call time, so visibility changes made in
        // bind are reflected.
        return MarginSettablesGetter.getLastBottomMarginSettableFromViewGroup(this);
    }

    @Override
    public List<TopMarginSettable> getVisibleTopMarginSettables() {
        return MarginSettablesGetter.getTopMarginSettablesFromViewGroup(this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // The layout must hold views of exactly these types under these ids; a wrong type throws
        // ClassCastException.
        imageViewComponent = (AndroidImageComponentView) findViewById(R.id.propaganda_image);
        brandedAttributionViewComponent = (AndroidBrandedAttributionComponentView) findViewById(R.id.propaganda_attribution);
        factTextComponent = (FactTextComponentView) findViewById(R.id.propaganda_facttext);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Listeners run, with a null argument, before the real measure pass, so anything they
        // change before returning is seen by that pass.
        onMeasureListenableSet.invokeListeners(null);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void unbind() {
        // All three children are unbound even if bind hid some of them.
        MAFApplicationEnvironment.getInstance().unbindComponentView(imageViewComponent);
        MAFApplicationEnvironment.getInstance().unbindComponentView(factTextComponent);
        MAFApplicationEnvironment.getInstance().unbindComponentView(brandedAttributionViewComponent);
    }

    @Override
    public void bind(PropagandaContainerViewModel viewModel) {

        // The image model is bound without a null check, unlike the two optional children below.
        MAFApplicationEnvironment.getInstance().bindComponentView(imageViewComponent, viewModel.imageComponentModel);

        if (viewModel.brandedAttributionComponentModel != null) {
            MAFApplicationEnvironment.getInstance().bindComponentView(brandedAttributionViewComponent, viewModel.brandedAttributionComponentModel);
            // Visibility is set back to VISIBLE because an earlier bind with a null model may have
            // left this view GONE.
            brandedAttributionViewComponent.setVisibility(VISIBLE);
        } else {
            // GONE removes the child from the layout entirely, so no empty gap is left.
            brandedAttributionViewComponent.setVisibility(GONE);
        }

        if (viewModel.factTextComponentModel != null) {
            MAFApplicationEnvironment.getInstance().bindComponentView(factTextComponent, viewModel.factTextComponentModel);
            factTextComponent.setVisibility(VISIBLE);
        } else {
            factTextComponent.setVisibility(GONE);
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
