/*
 * Binds a submenu edit item to a string model. The text becomes the label, and each click
 * announces the model's click event on the MAF event bus when it is not null. unbind detaches the
 * listener from the view.
 */
package uk.co.quarator.maf.components.binders;

import uk.co.quarator.maf.components.SubmenuEditItemComponent;
import uk.co.quarator.maf.components.SubmenuEditItemComponentView;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.StringComponentViewModel;

public class SubmenuEditItemComponentViewBinder implements ComponentViewBinder<SubmenuEditItemComponent> {

    /**
     * Refers to the listener from the latest bind; each bind replaces it.
     */
    private SubmenuEditItemComponentView.SubmenuEditItemComponentViewListener listener;

    @Override
    public void bind(final SubmenuEditItemComponent componentView, ComponentViewModel componentModel) {

        final StringComponentViewModel model = (StringComponentViewModel) componentModel;
        componentView.setItemLabel(model.getText());

        listener = new SubmenuEditItemComponentView.SubmenuEditItemComponentViewListener() {
            @Override
            public void onClick() {
                // Looked up on each click; a null event makes the click do nothing.
                MAFEventBus.Event onClickEvent = model.getOnClickEvent();
                if (onClickEvent != null) {
                    onClickEvent.announce();
                }
            }
        };

        componentView.addOnClickListener(listener);
    }

    @Override
    public void unbind(SubmenuEditItemComponent componentView) {
        componentView.removeOnClickListener();
    }
}
