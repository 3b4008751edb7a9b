package uk.co.quarator.maf.components.binders;

import uk.co.quarator.maf.components.DetailMenuItemComponent;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.menu.DetailMenuItemComponentViewModel;

/**
 * Binds a menu row with a title and a description. A row whose action is "none" has no checkbox
 * and a tap announces its click event; any other row is a toggle: a tap flips the model's enabled
 * flag, updates the checkbox and announces the toggle-on or toggle-off event.
 */
public class DetailMenuItemComponentViewBinder implements ComponentViewBinder<DetailMenuItemComponent> {

    private static final String NO_ACTION = "none";

    @Override
    public void bind(final DetailMenuItemComponent componentView, ComponentViewModel componentViewModel) {
        final DetailMenuItemComponentViewModel model = (DetailMenuItemComponentViewModel) componentViewModel;
        componentView.setText(model.getTitle());
        componentView.setDescription(model.getDescription());

        if (NO_ACTION.equals(model.getAction())) {
            componentView.hideCheckbox();
            componentView.setOnClickListener(new DetailMenuItemComponentViewClickListener() {
                @Override
                public void onClick() {
                    announce(model.getOnClickEvent());
                }
            });
            return;
        }

        updateCheckboxState(componentView, model);
        componentView.setOnClickListener(new DetailMenuItemComponentViewClickListener() {
            @Override
            public void onClick() {
                model.setEnabled(!model.isEnabled());
                updateCheckboxState(componentView, model);
                announce(model.isEnabled() ? model.getToggleOnEvent() : model.getToggleOffEvent());
            }
        });
    }

    @Override
    public void unbind(DetailMenuItemComponent componentView) {
        componentView.removeOnClickListener();
    }

    private static void announce(MAFEventBus.Event event) {
        if (event != null) {
            event.announce();
        }
    }

    private static void updateCheckboxState(DetailMenuItemComponent componentView, DetailMenuItemComponentViewModel model) {
        if (model.isEnabled()) {
            componentView.setContentDescription(model.getEnabledVO());
            componentView.enableItem();
        } else {
            componentView.setContentDescription(model.getDisabledVO());
            componentView.disableItem();
        }
    }

    public interface DetailMenuItemComponentViewClickListener {
        void onClick();
    }
}
