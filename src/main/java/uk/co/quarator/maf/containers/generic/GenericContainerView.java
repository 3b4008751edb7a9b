/*
 * A vertical LinearLayout that, for each component model, takes a view from the environment's
 * pool, adds it and binds it. unbind reverses this by removing each view, unbinding it and
 * returning it. The componentViews list is the state shared between the two, and it records
 * exactly which pooled views this container holds. The container also runs its measure listeners
 * before every measure pass and finds its margin settables by walking its children through
 * MarginSettablesGetter.
 */
package uk.co.quarator.maf.containers.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.MarginSettableExposing;
import uk.co.quarator.maf.OnMeasureListenable;
import uk.co.quarator.maf.OnMeasureListenableSet;
import uk.co.quarator.maf.TopMarginSettable;
import uk.co.quarator.maf.components.ComponentView;
import uk.co.quarator.maf.containers.ContainerView;
import uk.co.quarator.maf.containers.MarginSettablesGetter;
import uk.co.quarator.maf.view.BottomMarginSettable;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;

/**
 * Lays out one view per component of the bound model, top to bottom. The views come from the
 * environment's component view pool and go back to it on unbind.
 */
public class GenericContainerView extends LinearLayout implements ContainerView<GenericContainerViewModel>, MarginSettableExposing, OnMeasureListenable {

    /**
     * Holds the views taken from the pool and bound, in the order they were added. unbind gives
     * back exactly these views.
     */
    private List<ComponentView> componentViews = new ArrayList<>();
    private final OnMeasureListenableSet onMeasureListenableSet = new OnMeasureListenableSet();

    public GenericContainerView(Context context) {
        this(context, null);
    }

    public GenericContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GenericContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    @Override
    public void bind(GenericContainerViewModel viewModel) {
        // A recycled container is cleared first, so views of the previous model never stay.
        unbind();
        for (int componentIndex = 0; componentIndex < viewModel.getComponentCount(); componentIndex++) {
            ComponentViewModel componentViewModel = viewModel.getComponent(componentIndex);
            // The environment picks the view from the component model. It can return null, which
            // is handled below.
            ComponentView componentView = MAFApplicationEnvironment.getInstance().retrieveGenericComponentView(getContext(), componentViewModel);
            // A component with no registered view is skipped.
            if (componentView != null) {
                componentViews.add(componentView);
                // Each component spans the full width and takes its own height. It is added to the
                // layout before it is bound.
                addView(componentView.getView(), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                MAFApplicationEnvironment.getInstance().bindComponentView(componentView, componentViewModel);
            }
        }
    }

    @Override
    public void unbind() {
        // The field is swapped for a fresh list before the loop, so componentViews is already
        // empty while the old views are removed and returned. Calling unbind twice makes the
        // second call do nothing.
        List<ComponentView> toUnbind = componentViews;
        componentViews = new ArrayList<>();
        for (ComponentView componentView : toUnbind) {
            removeView(componentView.getView());
            MAFApplicationEnvironment.getInstance().unbindComponentView(componentView);
            // The view's binder unbind runs before the view returns to the pool, so a pooled view
            // is never handed back still bound to a model.
            MAFApplicationEnvironment.getInstance().returnGenericComponentView(componentView);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void addOnMeasureListener(OnMeasureListener onMeasureListener) {
        onMeasureListenableSet.addOnMeasureListener(onMeasureListener);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Listeners run, with a null argument, on every measure pass before the layout itself
        // measures.
        onMeasureListenableSet.invokeListeners(null);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public List<TopMarginSettable> getVisibleTopMarginSettables() {
        // The margin settables are gathered from this view group's children each time this is
        // called, so they follow the current set of component views.
        return MarginSettablesGetter.getTopMarginSettablesFromViewGroup(this);
    }

    @Override
    public BottomMarginSettable getLastVisibleBottomMarginSettable() {
        return MarginSettablesGetter.getLastBottomMarginSettableFromViewGroup(this);
    }
}
