/*
 * Binds a menu checkbox item to a toggle model, keeping three things in step: the model's enabled
 * flag, the item's checked look and its accessibility description. bind shows the title, applies
 * the current state through updateCheckboxState and installs a click listener. Each click flips
 * the model flag and redraws the item, then announces the toggle-on or toggle-off event that
 * matches the new state.
 */
package uk.co.quarator.maf.components.binders;

import uk.co.quarator.maf.components.MenuCheckBoxItemComponent;
import uk.co.quarator.maf.components.MenuCheckBoxItemComponentView;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.menu.MenuToggleItemComponentViewModel;

public class MenuCheckBoxItemComponentViewBinder implements ComponentViewBinder<MenuCheckBoxItemComponent> {

    /**
     * Holds the listener from the latest bind; each bind replaces it.
     */
    private MenuCheckBoxItemComponentView.MenuCheckBoxItemComponentViewListener listener;

    @Override
    public void bind(final MenuCheckBoxItemComponent componentView, ComponentViewModel componentModel) {
        final MenuToggleItemComponentViewModel model = (MenuToggleItemComponentViewModel) componentModel;
        componentView.setItemTitle(model.getItemTitle());
        updateCheckboxState(componentView, model);

        listener = new MenuCheckBoxItemComponentView.MenuCheckBoxItemComponentViewListener() {
            @Override
            public void onClick() {
                handleCheckboxClick(componentView, model);

                // This check runs after the flip, so it reads the new state. For example, a model
                // that was disabled is now enabled and announces its toggle-on event.
                if (model.isEnabled()) {
                    model.getToggleOnEvent().announce();
                } else {
                    model.getToggleOffEvent().announce();
                }
            }
        };

        componentView.addOnClickListener(listener);
    }

    @Override
    public void unbind(MenuCheckBoxItemComponent componentView) {
        componentView.removeOnClickListener();
    }

    private void handleCheckboxClick(MenuCheckBoxItemComponent componentView, MenuToggleItemComponentViewModel model) {
        toggleCheckboxState(componentView, model);
    }

    private void toggleCheckboxState(MenuCheckBoxItemComponent componentView, MenuToggleItemComponentViewModel model) {
        // Example: isEnabled false gives true. The new value is stored before the view is redrawn,
        // so updateCheckboxState reads it.
        boolean toggledState = !model.isEnabled();
        model.setEnabled(toggledState);
        updateCheckboxState(componentView, model);
    }

    /**
     * Sets the content description and the item look from one flag, so the two always agree.
     * Enabled uses getEnabledVO and enableItem; disabled uses getDisabledVO and disableItem.
     */
    private void updateCheckboxState(MenuCheckBoxItemComponent componentView, MenuToggleItemComponentViewModel model) {
        if (model.isEnabled()) {
            componentView.setContentDesc(model.getEnabledVO());
            componentView.enableItem();
        } else {
            componentView.setContentDesc(model.getDisabledVO());
            componentView.disableItem();
        }
    }
}
