/*
 * Binds a submenu entry: the title, icon, indentation level, background colour and background
 * drawable come from the model. A click announces the model's event when one is present. The
 * listener made in bind is kept in a field so getSubMenuItemComponentViewListener can return it,
 * and unbind removes it from the view.
 */
package uk.co.quarator.maf.components.binders;

import uk.co.quarator.maf.components.SubmenuItemComponent;
import uk.co.quarator.maf.components.SubmenuItemComponentView;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.menu.SubmenuItemComponentViewModel;

public class SubmenuItemComponentViewBinder implements ComponentViewBinder<SubmenuItemComponent> {

    /**
     * Null until the first bind; after that it holds the listener from the most recent bind.
     */
    private SubmenuItemComponentView.SubmenuItemComponentViewListener subMenuItemComponentViewListener;

    @Override
    public void bind(final SubmenuItemComponent componentView, ComponentViewModel componentModel) {
        final SubmenuItemComponentViewModel model = (SubmenuItemComponentViewModel) componentModel;
        componentView.setItemTitle(model.getTitle());
        componentView.setItemIcon(model.getIconResId());

        subMenuItemComponentViewListener = new SubmenuItemComponentView.SubmenuItemComponentViewListener() {
            @Override
            public void onClick() {
                // Read on each click; when the model has no event the click is ignored.
                MAFEventBus.Event onClickEvent = model.getOnClickEvent();
                if (onClickEvent != null) {
                    onClickEvent.announce();
                }
            }
        };

        componentView.addOnClickListener(subMenuItemComponentViewListener);
        componentView.setIndentationLevel(model.getIndentationLevel());
        componentView.setBackgroundColor(model.getBackgroundColor());
        componentView.setBackgroundDrawable(model.getBgResId());
    }

    @Override
    public void unbind(SubmenuItemComponent componentView) {
        componentView.removeOnClickListener();
    }

    /**
     * Returns the same instance that was passed to addOnClickListener, so calling its onClick acts
     * like a click on the last bound item. Before any bind it returns null.
     */
    public SubmenuItemComponentView.SubmenuItemComponentViewListener getSubMenuItemComponentViewListener() {
        return subMenuItemComponentViewListener;
    }


}
