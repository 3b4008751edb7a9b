/*
 * Shows a menu headline: it sets the title from the model, and sets a section icon by resource
 * name only when the model gives a name that is neither null nor empty.
 */
package uk.co.quarator.maf.components.binders;

import uk.co.quarator.maf.components.MenuHeadLineComponent;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.menu.MenuHeadlineComponentViewModel;

public class MenuHeadlineComponentViewBinder implements ComponentViewBinder<MenuHeadLineComponent> {

    @Override
    public void bind(MenuHeadLineComponent componentView, ComponentViewModel componentModel) {
        MenuHeadlineComponentViewModel model = (MenuHeadlineComponentViewModel) componentModel;
        componentView.setHeadLineTitle(model.getTitle());

        String sectionIconResName = model.getSectionIconResName();
        // Both null and "" skip setSectionIcon, so in those cases no icon call reaches the view.
        if (sectionIconResName != null && !sectionIconResName.isEmpty()) {
            componentView.setSectionIcon(sectionIconResName);
        }
    }

    @Override
    public void unbind(MenuHeadLineComponent componentView) {

    }


}
