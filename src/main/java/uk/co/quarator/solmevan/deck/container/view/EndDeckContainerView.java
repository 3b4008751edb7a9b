package uk.co.quarator.solmevan.deck.container.view;

import containers.EndDeckModel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import uk.co.quarator.maf.containers.ContainerView;
import uk.co.quarator.maf.view.ContainerViewModel;

/**
 * bind accepts only an EndDeckModel; any other model throws ClassCastException. No state
 * is kept, so unbind has nothing to release.
 */
public class EndDeckContainerView extends LinearLayout implements ContainerView {
    public EndDeckContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void bind(ContainerViewModel model) {
        EndDeckModel myModel = (EndDeckModel) model;
    }

    @Override
    public final void unbind() {
    }

    @Override
    public View getView() {
        return this;
    }
}
