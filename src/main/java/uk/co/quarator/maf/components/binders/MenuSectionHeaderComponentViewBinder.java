/*
 * Binds a collapsible menu section header whose model holds an integer state. bind draws the title
 * and the indicator. Only when the model has a click event does it install a listener, which
 * re-announces that event with extra parameters and then toggles the state through
 * collapseSection. Without a click event the listener is removed and the state never changes. The
 * background is set in every case.
 */
package uk.co.quarator.maf.components.binders;

import java.util.HashMap;

import uk.co.quarator.maf.components.MenuSectionHeaderComponent;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.menu.MenuSectionHeaderComponentViewModel;

public class MenuSectionHeaderComponentViewBinder implements ComponentViewBinder<MenuSectionHeaderComponent> {

    /**
     * Key under which the click parameters carry the section state as it was before the click
     * toggles it.
     */
    public static final String MENU_SECTION_STATE = "menu_section_state";
    private MenuSectionHeaderComponent.MenuSectionHeaderComponentViewListener listener;

    @Override
    public void bind(final MenuSectionHeaderComponent componentView, final ComponentViewModel componentModel) {
        final MenuSectionHeaderComponentViewModel model = (MenuSectionHeaderComponentViewModel) componentModel;
        componentView.setHeadLineTitle(model.getTitle());

        // State 1 is open, 2 is collapsed, anything else has no indicator
        if (model.getState() == 1) {
            componentView.setOpenStateIcon();
        } else if (model.getState() == 2) {
            componentView.setCollapseStateIcon();
        } else {
            componentView.hideIndicator();
            componentView.hideEditOption();
        }

        final MAFEventBus.Event onClickEvent = model.getOnClickEvent();
        if (onClickEvent != null) {
            listener = new MenuSectionHeaderComponent.MenuSectionHeaderComponentViewListener() {
                @Override
                public void onClick() {
                    // putAll runs first, so the state and "position" entries replace any payload
                    // values under the same keys. Example: a click on an open section sends state
                    // 1 and the container index, and only afterwards does the model move to 2.
                    HashMap<String, Object> params = new HashMap<String, Object>() {
                        {
                            putAll(onClickEvent.payload);
                            put(MENU_SECTION_STATE, model.getState());
                            put("position", componentModel.getContainerIndex());
                        }
                    };
                    // A new Event with the original type is announced. The original payload map is
                    // only read from here, not written to.
                    new MAFEventBus.Event(onClickEvent.type, params).announce();

                    // This runs after the announce, so event listeners receive the state from
                    // before the click.
                    handleSectionClick(componentView, model);
                }
            };
            componentView.setOnClickListener(listener);

            // Collapses an open section at bind time, so a model in state 1 is shown collapsed and
            // stored as 2.
            if (model.getShouldCollapse() && model.getState() == 1) {
                collapseSection(componentView, model);
            }
        } else {
            // With no click event there is nothing to announce, so the header stays inert and its
            // state is left as bound.
            componentView.removeOnClickListener();
        }

        // This runs in every branch, so the background is set whether or not the header is
        // clickable.
        componentView.setBackgroundDrawable(model.getBgResName());
    }

    @Override
    public void unbind(MenuSectionHeaderComponent componentView) {
        componentView.removeOnClickListener();
    }

    private void handleSectionClick(MenuSectionHeaderComponent componentView, MenuSectionHeaderComponentViewModel model) {
        collapseSection(componentView, model);
    }

    // Toggles between open (1) and collapsed (2); any other state becomes 0
    private void collapseSection(MenuSectionHeaderComponent componentView, MenuSectionHeaderComponentViewModel model) {
        // For the 0 case no icon method is called; only the stored state changes.
        int state = model.getState();
        if (state == 1) {
            componentView.setCollapseStateIcon();
            state = 2;
        } else if (model.getState() == 2) {
            componentView.setOpenStateIcon();
            state = 1;
        } else {
            state = 0;
        }

        model.setState(state);
    }
}
