/*
 * Turns navigation requests into changes on a page stack or a modal provider; requests arrive as
 * direct calls or as events on the shared event bus. setup() registers six event consumers,
 * installs a listener that announces a page-displayed event whenever a page becomes the top of the
 * stack, and seeds an empty stack with the initial record and its optional menu. tearDown()
 * unregisters the same six consumers, so it pairs with setup(). Pages built from a
 * NavigationRecord go through createConfiguredPage, which copies the record's ids, type, bundle
 * and stat labels onto the new fragment.
 */
package uk.co.quarator.maf.navigation;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentFactory;

import java.util.HashMap;

import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.events.PageDisplayedEvent;
import uk.co.quarator.maf.pages.PageFragment;

public class NavigationCoordinator {

    public interface ModalNavigationProvider {
        void modalNavigateTo(NavigationRecord navigationRecord);
        void dismissModalPageStack();
    }

    public interface NavigationStack {
        void setTopPageChangeListener(TopPageChangeListener topPageChangeListener);
        void addPage(PageFragment pageFragment);
        void replacePage(PageFragment pageFragment);
        void showDialogFragment(DialogFragment dialogFragment);
        void setMenu(PageFragment menuPageFragment);

        boolean isEmpty();

        interface ForEachPageFunctor {
            void page(PageFragment pageFragment);
        }

        void forEachPage(ForEachPageFunctor functor);

        interface TopPageChangeListener {
            void pageBecameTop(PageFragment pageFragment);
        }
    }

    /**
     * Created in the constructor but only attached to the stack in setup(), so top-page
     * announcements start after setup() runs.
     */
    private final NavigationStack.TopPageChangeListener topPageChangeListener;

    private NavigationStack navigationStack;
    private ModalNavigationProvider modalNavigationProvider;
    private final NavigationRecord initialNavigationRecord;
    private final FragmentFactory fragmentFactory;

    public NavigationCoordinator(NavigationStack navigationStack, ModalNavigationProvider modalNavigationProvider, NavigationRecord initialNavigationRecord, FragmentFactory fragmentFactory) {
        this.navigationStack = navigationStack;
        this.modalNavigationProvider = modalNavigationProvider;
        this.initialNavigationRecord = initialNavigationRecord;
        this.fragmentFactory = fragmentFactory;
        // Forwards the new top page's id, type and stat labels, so every page that reaches the top
        // of the stack produces one page-displayed announcement.
        this.topPageChangeListener = new NavigationStack.TopPageChangeListener() {
            @Override
            public void pageBecameTop(PageFragment pageFragment) {
                announcePageBecameTop(pageFragment.getPageId(), pageFragment.getPageType(), pageFragment.getPageStatsLabels());
            }
        };
    }

    private void announcePageDisplayed(String pageId, String pageType, HashMap<String, String> pageStatLabels) {
        MAFEventBus.getInstance().announce(PageDisplayedEvent.event(pageId, pageType, pageStatLabels));
    }

    /**
     * Delegates unchanged, so a page becoming top is reported exactly like any other page display.
     */
    private void announcePageBecameTop(String pageId, String pageType, HashMap<String, String> pageStatLabels) {
        announcePageDisplayed(pageId, pageType, pageStatLabels);
    }

    /**
     * Builds the page either through the FragmentFactory, which treats the record's page type as a
     * class name to load, or through the application environment's page-type lookup. The cast on
     * the factory path fails if that class is not a PageFragment. Stat labels are copied only when
     * the record has them, so otherwise the page keeps whatever labels it already holds.
     */
    private PageFragment createConfiguredPage(NavigationRecord navigationRecord) {
        PageFragment page;
        if(navigationRecord.getUseFragmentFactory()) {
            page = (PageFragment) fragmentFactory.instantiate(getClass().getClassLoader(), navigationRecord.getPageType());
        } else {
            page = MAFApplicationEnvironment.getInstance().createPageForPageType(navigationRecord.getPageType());
        }
        page.setServiceId(navigationRecord.getServiceId());
        page.setPageId(navigationRecord.getPageId());
        page.setPageType(navigationRecord.getPageType());
        page.setBundle(navigationRecord.getBundle());
        if (navigationRecord.getPageStatLabels() != null) {
            page.setPageStatsLabels(navigationRecord.getPageStatLabels());
        }
        return page;
    }

    private void replaceNavigationTo(NavigationRecord navigationRecord) {
        navigationStack.replacePage(createConfiguredPage(navigationRecord));
    }

    public void modalNavigationTo(NavigationRecord navigationRecord) {
        modalNavigationProvider.modalNavigateTo(navigationRecord);
    }

    /**
     * The record overload builds and configures a new page, while the PageFragment overload below
     * pushes the given page as it stands with no configuration.
     */
    public void pushNavigationTo(NavigationRecord navigationRecord) {
        navigationStack.addPage(createConfiguredPage(navigationRecord));
    }

    public void pushNavigationTo(PageFragment page) {
        navigationStack.addPage(page);
    }

    /**
     * The consumer fields below are set by their initializers before the constructor body runs, so
     * they are already non-null when setup() registers them.
     */
    public void setup() {
        MAFEventBus.getInstance().register("showPageEvent", showPageEventConsumer);
        MAFEventBus.getInstance().register("showConfiguredPageEvent", showConfiguredPageEventConsumer);
        MAFEventBus.getInstance().register("showModalPageEvent", showModalPageEventConsumer);
        MAFEventBus.getInstance().register("ReplaceTopPageEvent", replaceTopPageEventConsumer);
        MAFEventBus.getInstance().register("DismissModalPageStackEvent", dismissPageStackEventConsumer);
        MAFEventBus.getInstance().register("showDialogFragmentEvent", showDialogFragmentEventConsumer);
        navigationStack.setTopPageChangeListener(topPageChangeListener);

        // A stack that already holds pages is left as it is, and it gets neither the initial page
        // nor a menu.
        if (navigationStack.isEmpty()) {
            pushNavigationTo(initialNavigationRecord);

            if (initialNavigationRecord.getMenuNavigationRecord() != null) {
                // The menu is a separate page built from the record nested inside the initial
                // record, and it is handed to the stack rather than pushed onto it.
                navigationStack.setMenu(createConfiguredPage(initialNavigationRecord.getMenuNavigationRecord()));
            }
        }
    }

    public void tearDown() {
        // Unregistering needs the same consumer instances that setup() registered, which is why
        // each consumer is held in a field.
        MAFEventBus.getInstance().unregister("showPageEvent", showPageEventConsumer);
        MAFEventBus.getInstance().unregister("showConfiguredPageEvent", showConfiguredPageEventConsumer);
        MAFEventBus.getInstance().unregister("showModalPageEvent", showModalPageEventConsumer);
        MAFEventBus.getInstance().unregister("ReplaceTopPageEvent", replaceTopPageEventConsumer);
        MAFEventBus.getInstance().unregister("DismissModalPageStackEvent", dismissPageStackEventConsumer);
        MAFEventBus.getInstance().unregister("showDialogFragmentEvent", showDialogFragmentEventConsumer);
    }

    private class ShowPageEventConsumer implements MAFEventBus.Consumer {
        @Override
        public void eventReceived(MAFEventBus.Event event) {
            // The payload must carry a NavigationRecord under "navigationRecord", because the
            // record is used directly to build the page.
            NavigationRecord navigationRecord = (NavigationRecord) event.payload.get("navigationRecord");
            pushNavigationTo(navigationRecord);
        }
    }

    private ShowPageEventConsumer showPageEventConsumer = new ShowPageEventConsumer();

    private class ShowConfiguredPageEventConsumer implements MAFEventBus.Consumer {
        @Override
        public void eventReceived(MAFEventBus.Event event) {
            // A ready-made page from the payload is pushed without its ids or bundle being set
            // here.
            PageFragment pageFragment = (PageFragment) event.payload.get("page");
            pushNavigationTo(pageFragment);
        }
    }

    private ShowConfiguredPageEventConsumer showConfiguredPageEventConsumer = new ShowConfiguredPageEventConsumer();

    private class ShowModalPageEventConsumer implements MAFEventBus.Consumer {
        @Override
        public void eventReceived(MAFEventBus.Event event) {
            NavigationRecord navigationRecord = (NavigationRecord) event.payload.get("navigationRecord");
            modalNavigationProvider.modalNavigateTo(navigationRecord);
        }
    }

    private ShowModalPageEventConsumer showModalPageEventConsumer = new ShowModalPageEventConsumer();

    /**
     * This event reads its record from the key "navrecord", not "navigationRecord" as the show
     * events do, and it replaces the top page instead of pushing a new one.
     */
    private class ReplaceTopPageEventConsumer implements MAFEventBus.Consumer {
        @Override
        public void eventReceived(MAFEventBus.Event event) {
            NavigationRecord navigationRecord = (NavigationRecord) event.payload.get("navrecord");
            replaceNavigationTo(navigationRecord);
        }
    }

    private ReplaceTopPageEventConsumer replaceTopPageEventConsumer = new ReplaceTopPageEventConsumer();

    private class DismissModalPageStackEventConsumer implements MAFEventBus.Consumer {
        /**
         * The event payload is ignored here, because dismissal needs no data.
         */
        @Override
        public void eventReceived(MAFEventBus.Event event) {
            modalNavigationProvider.dismissModalPageStack();
        }
    }

    private DismissModalPageStackEventConsumer dismissPageStackEventConsumer = new DismissModalPageStackEventConsumer();

    private class ShowDialogFragmentEventConsumer implements MAFEventBus.Consumer {
        @Override
        public void eventReceived(MAFEventBus.Event event) {
            DialogFragment dialogFragment = (DialogFragment) event.payload.get("dialogFragment");
            navigationStack.showDialogFragment(dialogFragment);
        }
    }

    private final ShowDialogFragmentEventConsumer showDialogFragmentEventConsumer = new ShowDialogFragmentEventConsumer();
}
