/*
 * Holds a ViewPager of sub-pages and acts as the PageList that its page-change listener reads.
 * onViewCreated finds the pager and attaches the listener. Each onResume fetches a
 * HorizontalScrollPageViewModel from the service; on success it posts a task that installs a fresh
 * adapter over the model's page records and announces the current page. On no response, an invalid
 * response or a missing locator, it asks for a no-network page, but only while the pager has no
 * pages.
 */
package uk.co.quarator.maf.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.R;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.events.PageDisplayedEvent;
import uk.co.quarator.maf.events.ShowPageEvent;
import uk.co.quarator.maf.log.BBCLog;
import uk.co.quarator.maf.navigation.NavigationRecord;
import uk.co.quarator.maf.services.Service;
import uk.co.quarator.maf.services.ServiceLocatorRegistry;
import uk.co.quarator.maf.view.HorizontalScrollPageViewModel;
import uk.co.quarator.maf.view.PageViewModel;

public class HorizontalScrollPageFragment extends PageFragment implements PageList {

    public static final String TAG = "HorizontalScrollPageFragment";

    /**
     * The two static helpers let anonymous callbacks reach the pager field and the private error
     * method through the outer instance.
     */
    private static ViewPager getHorizontalScrollContainer(HorizontalScrollPageFragment fragment) {
        return fragment.horizontalScrollContainer;
    }

    private static void triggerErrorMessage(HorizontalScrollPageFragment fragment) {
        fragment.showErrorMessage();
    }

    private ViewPager horizontalScrollContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_horizontal_scrolling_page, null);
    }

    @Override
    public void onResume() {
        // The fetch runs on every resume, so returning to this page rebuilds the adapter and its
        // fragment cache from the new model.
        super.onResume();

        try {

            MAFApplicationEnvironment.getInstance().locateService(getServiceId(), new ServiceLocatorRegistry.Callback() {
                @Override
                public void serviceAvailable(Service service) {
                    service.fetchPageViewModel(new Service.ServiceFetchListener() {
                        @Override
                        public void noResponse() {
                            BBCLog.i(TAG, "No response from endpoint");
                            triggerErrorMessage(HorizontalScrollPageFragment.this);
                        }

                        @Override
                        public void success(PageViewModel pageViewModel) {
                            final HorizontalScrollPageViewModel horizontalScrollPageViewModel = (HorizontalScrollPageViewModel) pageViewModel;
                            // Posting to the pager runs the adapter swap on the view's UI thread,
                            // after the service callback has returned.
                            getHorizontalScrollContainer(HorizontalScrollPageFragment.this).post(new Runnable() {
                                @Override
                                public void run() {
                                    getHorizontalScrollContainer(HorizontalScrollPageFragment.this).setAdapter(new HorizontalPagerAdapter(getChildFragmentManager(), horizontalScrollPageViewModel.pageRecords));
                                    // The count check keeps an empty record list from being
                                    // indexed when the current page is looked up.
                                    if (getHorizontalScrollContainer(HorizontalScrollPageFragment.this).getAdapter().getCount() > 0) {
                                        // The current item is announced here directly, after the
                                        // adapter is set, instead of being left to the page-change
                                        // listener.
                                        NavigationRecord navRecord = navigationRecordForPageAt(getHorizontalScrollContainer(HorizontalScrollPageFragment.this).getCurrentItem());
                                        PageDisplayedEvent.event(navRecord.getPageId(), navRecord.getPageType()).announce();
                                    }
                                }
                            });
                        }

                        @Override
                        public void invalidResponse() {
                            BBCLog.i(TAG, "Invalid response from endpoint");
                            triggerErrorMessage(HorizontalScrollPageFragment.this);
                        }

                    });
                }

                @Override
                public void serviceFailure() {
                }
            });
        } catch (ServiceLocatorRegistry.ServiceLocatorNotFoundException e) {
            e.printStackTrace();
            showErrorMessage();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        horizontalScrollContainer = (ViewPager) view.findViewById(R.id.horizontal_view);
        horizontalScrollContainer.addOnPageChangeListener(new HorizontalOnPageChangeListener(this));
    }

    private void showErrorMessage() {
        // A pager that already shows pages keeps them when a later refresh fails; the no-network
        // record is announced as a show-page event only when there is no adapter or it has no
        // items.
        if (horizontalScrollContainer.getAdapter() == null || horizontalScrollContainer.getAdapter().getCount() == 0) {
            MAFEventBus.getInstance().announce(ShowPageEvent.event(new
                    NavigationRecord("nonetwork", null, "NO_NETWORK_PAGE_TYPE")));
        }
    }

    public static final String PAGE_TYPE = "HorizontalScrollPage";

    /**
     * This needs an installed adapter, and it goes through getItem, so it may create and cache the
     * current page's fragment.
     */
    @Override
    public CanBeToldVisibilityState currentPage() {
        return (CanBeToldVisibilityState)((HorizontalPagerAdapter) horizontalScrollContainer.getAdapter()).getItem(horizontalScrollContainer.getCurrentItem());
    }

    @Override
    public NavigationRecord navigationRecordForPageAt(int position) {
        return ((HorizontalPagerAdapter) horizontalScrollContainer.getAdapter()).page(position);
    }

    /**
     * Calling getItem for every position creates and caches a fragment for each record not yet
     * cached, including pages the pager has never shown.
     */
    @Override
    public List<CanBeToldVisibilityState> pages() {
        HorizontalPagerAdapter adapter = (HorizontalPagerAdapter) horizontalScrollContainer.getAdapter();
        List<CanBeToldVisibilityState> pages = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            pages.add((CanBeToldVisibilityState) adapter.getItem(i));
        }
        return pages;
    }
}
