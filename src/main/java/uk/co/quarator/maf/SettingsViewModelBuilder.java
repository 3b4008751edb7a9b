/*
 * Builds a settings page view model fluently. section() starts a SectionBuilder holding one menu
 * container with a headline, and the with methods append components to that container in call
 * order. addToSettingsPage adds the container to the shared page and returns the parent builder,
 * and build returns the page. A section appears on the page only if addToSettingsPage is called.
 */
package uk.co.quarator.maf;

import android.graphics.Color;

import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.containers.menucontainer.MenuItemContainerViewModel;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.view.ContainerPageViewModel;
import uk.co.quarator.maf.view.viewmodel.KeylineComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.StringComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.menu.DetailMenuItemComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.menu.MenuHeadlineComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.menu.MenuToggleItemComponentViewModel;

public class SettingsViewModelBuilder {

    /**
     * A single page shared by every section of this builder; build hands out this instance, not a
     * copy, so sections added after build still show up in it.
     */
    private final ContainerPageViewModel pageViewModel = new ContainerPageViewModel();

    public SectionBuilder section(String headlineTitle) {
        return new SectionBuilder(this, headlineTitle);
    }

    public SectionBuilder section(String headlineTitle, String headlineSummary) {
        return new SectionBuilder(this, headlineTitle, headlineSummary);
    }

    public ContainerPageViewModel build() {
        return pageViewModel;
    }

    public static class SectionBuilder {
        private final SettingsViewModelBuilder builder;
        private final MenuItemContainerViewModel containerViewModel;

        public SectionBuilder(SettingsViewModelBuilder builder, String headlineTitle) {
            // Delegates with a null summary.
            this(builder, headlineTitle, null);
        }

        public SectionBuilder(SettingsViewModelBuilder builder, String headlineTitle, String headlineSummary) {
            this.builder = builder;
            // Each section gets a new container marked ContainerMetadata.TRANSIENT; the headline
            // is added first, so it comes before all items.
            containerViewModel = new MenuItemContainerViewModel("menuitem-container", 0, 0, ContainerMetadata.TRANSIENT);
            MenuHeadlineComponentViewModel headlineViewModel = new MenuHeadlineComponentViewModel("menu_headline_item", ContainerMetadata.TRANSIENT, headlineTitle, headlineSummary);
            containerViewModel.addComponent(headlineViewModel);
        }

        /**
         * Returns the parent builder so another section() or build() can follow.
         */
        public SettingsViewModelBuilder addToSettingsPage() {
            builder.pageViewModel.addContainerModel(containerViewModel);
            return builder;
        }

        /**
         * @Deprecated use withToggleItem(String, boolean, Event, Event)
         */
        @Deprecated
        public SectionBuilder withToggleItem(String title, boolean checked, MAFEventBus.Event action) {
            // Unlike the newer overload, this one passes no accessibility action.
            MenuToggleItemComponentViewModel itemViewModel = new MenuToggleItemComponentViewModel("menu_toggle_item", null, action, title, checked, null, null);
            containerViewModel.addComponent(itemViewModel);
            return this;
        }

        public SectionBuilder withToggleItem(String title, boolean checked, MAFEventBus.Event action, MAFEventBus.Event a11yAction) {
            MenuToggleItemComponentViewModel itemViewModel = new MenuToggleItemComponentViewModel("menu_toggle_item", null, action, a11yAction, title, checked, null, null);
            containerViewModel.addComponent(itemViewModel);
            return this;
        }

        public SectionBuilder withClickableDetailItem(String title, String subtitle, MAFEventBus.Event action) {
            // Same as withDetailItem except that it carries a click action.
            DetailMenuItemComponentViewModel detailItemViewModel = new DetailMenuItemComponentViewModel("menu_detail_item", null, action, title, subtitle, true, "none", null, null);
            containerViewModel.addComponent(detailItemViewModel);
            return this;
        }

        public SectionBuilder withToggleDetailItem(String title, String subtitle, boolean toggleState, MAFEventBus.Event action) {
            // Unlike the clickable detail item, this passes the caller's toggle state and an empty
            // string where that one passes true and "none".
            DetailMenuItemComponentViewModel detailItemViewModel = new DetailMenuItemComponentViewModel("menu_detail_item", null, action, title, subtitle, toggleState, "", null, null);
            containerViewModel.addComponent(detailItemViewModel);
            return this;
        }

        public SectionBuilder withToggleDetailItem(String title, String subtitle, boolean toggleState, MAFEventBus.Event action, MAFEventBus.Event a11yAction) {
            // Same as the overload above, with an extra accessibility action.
            DetailMenuItemComponentViewModel detailItemViewModel = new DetailMenuItemComponentViewModel("menu_detail_item", null, action, a11yAction, title, subtitle, toggleState, "", null, null);
            containerViewModel.addComponent(detailItemViewModel);
            return this;
        }

        public SectionBuilder withDetailItem(String title, String subtitle) {
            // Carries no action.
            DetailMenuItemComponentViewModel detailItemViewModel = new DetailMenuItemComponentViewModel("menu_detail_item", null, null, title, subtitle, true, "none", null, null);
            containerViewModel.addComponent(detailItemViewModel);
            return this;
        }

        public SectionBuilder withActionItem(String title, MAFEventBus.Event action) {
            // Uses a plain string component of type menu_action_item, carrying only the title and
            // the action.
            StringComponentViewModel fullWidthSettingsItem = new StringComponentViewModel("menu_action_item", title, null, action);
            containerViewModel.addComponent(fullWidthSettingsItem);
            return this;
        }

        public SectionBuilder withKeyline(String colorId) {
            // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for an unknown colour string; for example, "#CCCCCC" gives
            // an opaque grey.
            final int color = Color.parseColor(colorId);
            KeylineComponentViewModel keylineComponentViewModel = new KeylineComponentViewModel("keyline", null, 1, color);
            containerViewModel.addComponent(keylineComponentViewModel);
            return this;
        }
    }
}
