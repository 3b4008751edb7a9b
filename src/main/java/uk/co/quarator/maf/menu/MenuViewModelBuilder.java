/*
 * Assembles a menu page model as a ContainerPageViewModel: section opens a SectionBuilder, its
 * with methods append header, edit and submenu components to that section's
 * MenuItemContainerViewModel in call order, and addToMenu adds the section to the page and hands
 * back the outer builder for chaining. build returns the same page model the builder keeps, so
 * sections added after build still land in it. A section's position is fixed when section is
 * called, so opening two sections before adding either gives both the same position.
 */
package uk.co.quarator.maf.menu;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.containers.menucontainer.MenuItemContainerViewModel;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.view.ContainerPageViewModel;
import uk.co.quarator.maf.view.viewmodel.StringComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.menu.MenuSectionHeaderComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.menu.SubmenuItemComponentViewModel;

public class MenuViewModelBuilder {

    /**
     * Single page model shared by every SectionBuilder made from this builder; each addToMenu
     * appends to it.
     */
    private final ContainerPageViewModel menuViewModel = new ContainerPageViewModel();

    /**
     * Static bridge that lets the nested SectionBuilder reach the private addSection.
     */
    public static void addSectionToBuilder(MenuViewModelBuilder builder, MenuItemContainerViewModel model) {
        builder.addSection(model);
    }

    private void addSection(MenuItemContainerViewModel menuItemContainerViewModel) {
        menuViewModel.addContainerModel(menuItemContainerViewModel);
    }

    /**
     * The position is read from the page's container count now, not when addToMenu runs; a section
     * that never calls addToMenu is left out of the page.
     */
    public SectionBuilder section(ContainerMetadata containerMetadata) {
        return new SectionBuilder(this, containerMetadata, menuViewModel.getContainerCount());
    }

    public ContainerPageViewModel build() {
        return menuViewModel;
    }

    public static class SectionBuilder {

        private final MenuViewModelBuilder menuBuilder;
        private ContainerMetadata sectionContainerMetadata;
        private MenuItemContainerViewModel menuItemContainerViewModel;

        public SectionBuilder(MenuViewModelBuilder menuViewModelBuilder,
                                 ContainerMetadata sectionContainerMetadata,
                                 int position) {
            this.menuBuilder = menuViewModelBuilder;
            this.sectionContainerMetadata = sectionContainerMetadata;
            // Each section gets its own container model of type "menuitem-container" at the given
            // position, and every component added below shares the section's metadata.
            this.menuItemContainerViewModel = new MenuItemContainerViewModel("menuitem-container", position, 0L, sectionContainerMetadata);
        }

        public MenuViewModelBuilder addToMenu() {
            MenuViewModelBuilder.addSectionToBuilder(menuBuilder, menuItemContainerViewModel);
            return menuBuilder;
        }

        /**
         * Edit items are string components that fire the caller's event.
         */
        public SectionBuilder withEditItem(String buttonText, MAFEventBus.Event event) {
            menuItemContainerViewModel.addComponent(new StringComponentViewModel("sub_menu_edit_item", buttonText, sectionContainerMetadata, event));
            return this;
        }

        public SectionBuilder withExpandableHeader(String subMenuTitle) {
            try {
                // The expand event is built here: a "MenuActionItemEvent" whose "payload" is a
                // JSONObject with action "expand"; because the JSON text is a constant, the
                // checked JSONException is rethrown as IllegalStateException so callers need no
                // try block.
                MAFEventBus.Event event = new MAFEventBus.Event("MenuActionItemEvent",
                        Collections.singletonMap("payload", new JSONObject("{\"action\":\"expand\"}")));
                // Expandable headers pass 1 here, while both withHeader overloads pass 3.
                menuItemContainerViewModel.addComponent(
                        new MenuSectionHeaderComponentViewModel(
                                "menu_section_header_item",
                                sectionContainerMetadata, event, subMenuTitle,
                                1));
            } catch (JSONException ex) {
                throw new IllegalStateException(ex);
            }
            return this;
        }

        /**
         * Plain header: unlike withExpandableHeader, the caller supplies the event fired on tap.
         */
        public SectionBuilder withHeader(String subMenuTitle, MAFEventBus.Event event) {
            menuItemContainerViewModel.addComponent(
                    new MenuSectionHeaderComponentViewModel(
                            "menu_section_header_item",
                            sectionContainerMetadata, event, subMenuTitle,
                            3));
            return this;
        }

        public SectionBuilder withSubmenuItem(String subMenuTitle, String imageUrl, MAFEventBus.Event event) {
            menuItemContainerViewModel.addComponent(new SubmenuItemComponentViewModel(
                    "sub_menu_item", sectionContainerMetadata,
                    event, subMenuTitle, imageUrl));
            return this;
        }

        /**
         * Same as the two-argument withHeader, plus an image URL.
         */
        public SectionBuilder withHeader(String subMenuTitle, String imageUrl, MAFEventBus.Event event) {
            menuItemContainerViewModel.addComponent(
                    new MenuSectionHeaderComponentViewModel(
                            "menu_section_header_item",
                            sectionContainerMetadata, event, subMenuTitle,
                            3, imageUrl));
            return this;
        }

        public SectionBuilder withSubmenuItem(String subMenuTitle, String imageUrl, String footerText, MAFEventBus.Event event) {
            menuItemContainerViewModel.addComponent(new SubmenuItemComponentViewModel(
                    "sub_menu_item", sectionContainerMetadata,
                    event, subMenuTitle, imageUrl, footerText));
            return this;
        }

        /**
         * Same as the one-argument withExpandableHeader with an image URL; each call builds a
         * fresh event and JSONObject.
         */
        public SectionBuilder withExpandableHeader(String subMenuTitle, String imageUrl) {
            try {
                MAFEventBus.Event event = new MAFEventBus.Event("MenuActionItemEvent",
                        Collections.singletonMap("payload", new JSONObject("{\"action\":\"expand\"}")));
                menuItemContainerViewModel.addComponent(
                        new MenuSectionHeaderComponentViewModel("menu_section_header_item",
                                sectionContainerMetadata,
                                event, subMenuTitle,
                                1,
                                imageUrl));
            } catch (JSONException ex) {
                throw new IllegalStateException(ex);
            }
            return this;
        }

        /**
         * The component constructor takes itemPosition before itemId, the reverse of this method's
         * parameter order.
         */
        public SectionBuilder withSubmenuItem(String subMenuTitle, String imageUrl, String footerText, String itemId, int itemPosition, MAFEventBus.Event event) {
            menuItemContainerViewModel.addComponent(new SubmenuItemComponentViewModel(
                    "sub_menu_item", sectionContainerMetadata,
                    event, subMenuTitle, imageUrl, footerText, itemPosition, itemId));
            return this;
        }

        /**
         * Same as the overload above but with no item id.
         */
        public SectionBuilder withSubmenuItem(String subMenuTitle, String imageUrl, String footerText, int itemPosition, MAFEventBus.Event event) {
            menuItemContainerViewModel.addComponent(new SubmenuItemComponentViewModel(
                    "sub_menu_item", sectionContainerMetadata,
                    event, subMenuTitle, imageUrl, footerText, itemPosition));
            return this;
        }
    }
}
