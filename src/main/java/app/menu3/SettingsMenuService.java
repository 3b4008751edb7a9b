/*
 * Supplies the settings page view model to a fetch listener, reading section text from
 * MenuSettings and the current stats choice from stored preferences. Every section is built inside
 * one try, so an exception at any step, including a failed cast or an exception thrown inside
 * listener.success, is logged and reported through invalidResponse. Pushing a page view model is
 * accepted but does nothing.
 */
package app.menu3;

import android.content.SharedPreferences;

import app.config3.SolmevanPreference;
import app.config3.LegacyHelper;
import app.context.AndroidContext;
import app.menu2.MenuContainerHolder;
import app.menu3.data.MenuSettings;
import app.pagestate.PageBuilder;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.events.StatsSwitchEvent;
import uk.co.quarator.maf.log.BBCLog;
import uk.co.quarator.maf.services.Service;
import uk.co.quarator.maf.view.ContainerPageViewModel;
import uk.co.quarator.maf.view.PageViewModel;
import uk.co.quarator.maf.view.viewmodel.KeylineComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.StringComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.menu.DetailMenuItemComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.menu.MenuHeadlineComponentViewModel;

/**
 * Builds the settings menu as a fixed chain of sections: headline, sign-out action, second
 * headline, text size item, then the stats toggle. Each new MenuContainerHolder is created from the
 * previous one's addContainerToPage() result, so the call order is the section order.
 */
public final class SettingsMenuService implements Service {

    public final SolmevanPreference appContext;
    public final AndroidContext settings;

    public SettingsMenuService(final SolmevanPreference appContext, final AndroidContext settings) {
        this.appContext = appContext;
        this.settings = settings;
    }

    @Override
    public void fetchPageViewModel(final ServiceFetchListener listener) {
        try {
            // This local shadows the settings field; it wraps the context's source and supplies
            // every label and keyline value used below.
            final MenuSettings settings = new MenuSettings(this.settings.source);
            // One placeholder brand is shared by all three keylines.
            final Brand brand = new Brand(-1, "", -1);
            final PageBuilder holder = new PageBuilder();
            final ContainerMetadata transientMetadata = ContainerMetadata.TRANSIENT;

            final MenuContainerHolder headlineState = holder.createContainerState(transientMetadata);
            headlineState.container.addComponent(new MenuHeadlineComponentViewModel("menu_headline_item", headlineState.metadata, settings.headline, null));

            final MenuContainerHolder signOutState = headlineState.addContainerToPage().createContainerState(transientMetadata);
            signOutState.container.addComponent(new StringComponentViewModel("menu_action_item", settings.actionLabel, signOutState.metadata, new MAFEventBus.Event("PRE_SIGNOUT_EVENT_ACTION_TYPE")));
            signOutState.container.addComponent(new KeylineComponentViewModel("keyline", brand, signOutState.metadata, settings.keylineStart, settings.keylineEnd));

            final MenuContainerHolder secondHeadlineState = signOutState.addContainerToPage().createContainerState(transientMetadata);
            secondHeadlineState.container.addComponent(new MenuHeadlineComponentViewModel("menu_headline_item", secondHeadlineState.metadata, settings.secondHeadline, null));

            final MenuContainerHolder textSizeState = secondHeadlineState.addContainerToPage().createContainerState(transientMetadata);
            textSizeState.container.addComponent(new DetailMenuItemComponentViewModel("menu_detail_item", textSizeState.metadata, new MAFEventBus.Event("TEXT_SIZE_ACTION_EVENT_TYPE"),
                    settings.detailTitle, settings.detailSubtitle, false, "none", "", ""));
            textSizeState.container.addComponent(new KeylineComponentViewModel("keyline", brand, textSizeState.metadata, settings.keylineStart, settings.keylineEnd));

            final MenuContainerHolder statsState = textSizeState.addContainerToPage().createContainerState(transientMetadata);
            // appContext must actually be a LegacyHelper whose preferences are SharedPreferences,
            // or the cast throws into the catch; an unset STATS_KEY reads as true, so the checkbox
            // starts ticked.
            final boolean statsEnabled = ((SharedPreferences) ((LegacyHelper) appContext).preferences).getBoolean("STATS_KEY", true);
            // The item carries two events built for the same "settings" source, one with true and
            // one with false, alongside the initial checked state read above.
            statsState.container.addComponent(new DetailMenuItemComponentViewModel("menu_detail_item", statsState.metadata, StatsSwitchEvent.event("settings", true), StatsSwitchEvent.event("settings", false),
                    settings.statsLabel, settings.statsDetail, statsEnabled, "checkbox", settings.statsOnHint, settings.statsOffHint));
            statsState.container.addComponent(new KeylineComponentViewModel("keyline", brand, statsState.metadata, settings.keylineStart, settings.keylineEnd));

            // The stats holder must be added before getPageViewModel, or the last section would be
            // missing from the page.
            listener.success(statsState.addContainerToPage().getPageViewModel());
        } catch (Exception ex) {
            // The listener gets invalidResponse with no partial page.
            BBCLog.e("a", "Error on adapting data", ex);
            listener.invalidResponse();
        }
    }

    /**
     * The listener is never called, so a caller waiting on it gets no result.
     */
    @Override
    public void pushPageViewModel(final PageViewModel pageViewModel, final ServicePushListener listener) {
        // OPEN method for Push Page ViewModel
    }
}
