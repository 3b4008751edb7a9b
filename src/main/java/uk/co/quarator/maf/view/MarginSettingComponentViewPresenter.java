/*
 * Sets vertical margins between component views each time the container is measured. The
 * constructor only registers a measure listener. On each call, the listener walks the visible
 * top-margin settables in order and asks the retriever for a margin keyed by the current view's
 * class and the previous view's class, with null as the previous class for the first view. The
 * float result is truncated to int, e.g. 12.7 becomes 12. After that, the last visible
 * bottom-margin settable, if there is one, gets a bottom margin looked up by its class alone.
 */
package uk.co.quarator.maf.view;

import uk.co.quarator.maf.ComponentViewRelationship;
import uk.co.quarator.maf.MarginResourceRetriever;
import uk.co.quarator.maf.MarginSettableExposing;
import uk.co.quarator.maf.OnMeasureListenable;
import uk.co.quarator.maf.TopMarginSettable;
import uk.co.quarator.maf.containers.ContainerViewPresenter;
import uk.co.quarator.maf.value.Width;

public class MarginSettingComponentViewPresenter implements ContainerViewPresenter {
    public MarginSettingComponentViewPresenter(
            final MarginResourceRetriever marginResourceRetriever,
            final MarginSettableExposing marginSettableExposing,
            OnMeasureListenable onMeasureListenable) {

        onMeasureListenable.addOnMeasureListener(new OnMeasureListenable.OnMeasureListener() {
            @Override
            public void invoke(Width width) {
                TopMarginSettable previousView = null;
                for (TopMarginSettable currentView : marginSettableExposing.getVisibleTopMarginSettables()) {
                    ComponentViewRelationship viewRelationship = new ComponentViewRelationship(
                            currentView.getClass(),
                            previousView == null ? null : previousView.getClass()
                    );

                    float measuredMargin = marginResourceRetriever.retrieveMargin(viewRelationship);
                    currentView.setTopMargin((int) measuredMargin);
                    previousView = currentView;
                }

                BottomMarginSettable lastView = marginSettableExposing.getLastVisibleBottomMarginSettable();
                if (lastView != null) {
                    float measuredBottomMargin = marginResourceRetriever.retrieveBottomMargin(lastView.getClass());
                    lastView.setBottomMargin((int) measuredBottomMargin);
                }
            }
        });

    }
}
