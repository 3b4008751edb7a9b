/*
 * Summary card that builds its body at bind time from the model's list of component view models.
 * Each model gets a generic component view from the framework environment; the view is bound,
 * recorded in boundViews and appended to the container, and paragraph and bullet views get a set
 * top padding. The attribution component is bound separately. unbind reverses this using
 * boundViews, so calls to bind and unbind must alternate.
 */
package uk.co.quarator.solmevan.deck.container.view;

import containers.SummaryModel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.view.CardView;
import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.components.ComponentView;
import uk.co.quarator.maf.containers.ContainerView;
import uk.co.quarator.maf.view.ContainerViewModel;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;

public class SummaryContainerView extends CardView implements ContainerView {

    /**
     * Holds every component view added by bind, in order; unbind uses it to unbind and remove
     * exactly those views, then empties it.
     */
    public final ArrayList<ComponentView> boundViews = new ArrayList<>();
    public ViewGroup componentContainer;

    public ComponentView attributionView;

    public SummaryContainerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(final ContainerViewModel viewModel) {
        final SummaryModel summaryModel = (SummaryModel) viewModel;
        for (ComponentViewModel componentModel : summaryModel.components) {
            ComponentView componentView = MAFApplicationEnvironment.getInstance().retrieveGenericComponentView(getContext(), componentModel);
            // A model for which no view is retrieved is skipped, so it gets no view and is not
            // recorded.
            if (componentView != null) {
                MAFApplicationEnvironment.getInstance().bindComponentView(componentView, componentModel);
                boundViews.add(componentView);
                // Only the top padding changes, taken from summary_component_top_padding; the
                // other three sides keep the view's own values.
                if (componentModel.getType().equals("paragraph") ||
                        componentModel.getType().equals("bullet")) {
                    final View view = componentView.getView();
                    view.setPadding(view.getPaddingLeft(),
                            getResources().getDimensionPixelSize(R.dimen.summary_component_top_padding),
                            view.getPaddingRight(),
                            view.getPaddingBottom());
                }
                componentContainer.addView(componentView.getView());
            }
        }

        MAFApplicationEnvironment.getInstance().bindComponentView(attributionView, summaryModel.attribution);
    }

    @Override
    public void unbind() {
        for (ComponentView componentView : boundViews) {
            MAFApplicationEnvironment.getInstance().unbindComponentView(componentView);
            componentContainer.removeView(componentView.getView());
        }
        // Once the list is cleared, a second unbind does nothing to components, and the next bind
        // starts from an empty record.
        boundViews.clear();
        MAFApplicationEnvironment.getInstance().unbindComponentView(attributionView);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        componentContainer = (ViewGroup) findViewById(R.id.summary_component_container);
        attributionView = (ComponentView) findViewById(R.id.summary_attribution);
    }
}
