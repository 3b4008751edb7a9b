/*
 * Binds a tappable menu action to a string model. The model text becomes the title, and a click
 * announces the model's click event on the MAF event bus when one exists. unbind removes the click
 * listener from the view.
 */
package uk.co.quarator.maf.components.binders;

import uk.co.quarator.maf.components.MenuItemActionComponent;
import uk.co.quarator.maf.components.MenuItemActionComponentView;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.StringComponentViewModel;

public class MenuItemActionComponentViewBinder implements ComponentViewBinder<MenuItemActionComponent> {

    private MenuItemActionComponentView.MenuItemActionComponentViewClickListener menuItemActionComponentViewClickListener;

    @Override
    public void bind(final MenuItemActionComponent componentView, ComponentViewModel componentModel) {
        final StringComponentViewModel model = (StringComponentViewModel) componentModel;
        componentView.setTitle(model.getText());

        menuItemActionComponentViewClickListener = new MenuItemActionComponentView.MenuItemActionComponentViewClickListener() {
            @Override
            public void onClick() {
                // The event is looked up on each click rather than at bind time. When it is null,
                // the click does nothing.
                MAFEventBus.Event onClickEvent = model.getOnClickEvent();
                if (onClickEvent != null) {
                    onClickEvent.announce();
                }
            }
        };

        componentView.addOnClickListener(menuItemActionComponentViewClickListener);
    }

    @Override
    public void unbind(MenuItemActionComponent componentView) {
        componentView.removeOnClickListener();
    }
}
