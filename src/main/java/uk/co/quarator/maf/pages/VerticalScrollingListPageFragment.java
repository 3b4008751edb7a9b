/*
 * Loads a page's container view model from its service and shows it as a card stream.
 * onViewCreated wraps the inflated view and builds the presenter, then lets the base class finish
 * setting up the page, then starts loading. The load shows a spinner and asks the application
 * environment for the page's service, which fetches the model. On success the model is posted to
 * the view, where the spinner hides, the presenter shows the list and the load listeners are told.
 * Any failure hides the spinner and, if the fragment is still added, announces a move to the
 * no-network page.
 */
package uk.co.quarator.maf.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import uk.co.quarator.maf.AndroidScrollingCardStreamView;
import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.OnCreateMenuListenable;
import uk.co.quarator.maf.R;
import uk.co.quarator.maf.ScrollingCardStreamViewPresenter;
import uk.co.quarator.maf.VerticalPageViewModelLoadedListenable;
import uk.co.quarator.maf.VerticalPageViewModelLoadedListener;
import uk.co.quarator.maf.VisibilityListenable;
import uk.co.quarator.maf.WindowAttachDetachable;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.events.ShowPageEvent;
import uk.co.quarator.maf.log.BBCLog;
import uk.co.quarator.maf.navigation.NavigationRecord;
import uk.co.quarator.maf.services.Service;
import uk.co.quarator.maf.services.ServiceLocatorRegistry;
import uk.co.quarator.maf.stats.card.ContainerViewStatsCoordinator;
import uk.co.quarator.maf.toolbar.ToolbarView;
import uk.co.quarator.maf.toolbar.UpNavigationButton;
import uk.co.quarator.maf.view.ContainerPageViewModel;
import uk.co.quarator.maf.view.PageViewModel;

/**
 * Page of type "VerticalScrollingListPage": the ContainerPageViewModel of its service shown as a
 * card stream, with card-dwell stats. Page configurators reach its toolbar, menu, load and window
 * events through the interfaces it implements.
 */
public class VerticalScrollingListPageFragment extends PageFragment implements ToolbarView, OnCreateMenuListenable,
        VerticalPageViewModelLoadedListenable, WindowAttachDetachable, VisibilityListenable {

    public static final String TAG = "VerticalScrollingListPageFragment";
    public static final String PAGE_TYPE = "VerticalScrollingListPage";

    private AndroidScrollingCardStreamView cardStreamView;
    private ScrollingCardStreamViewPresenter presenter;
    private final List<OnCreateMenuListener> onCreateMenuListeners = new ArrayList<>();
    private final List<VerticalPageViewModelLoadedListener> viewModelLoadedListeners = new ArrayList<>();
    private final List<VisibilityListener> visibilityListeners = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment gets no onCreateOptionsMenu call, so the menu listeners would
        // never run.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be an AndroidScrollingCardStreamView, because onViewCreated casts
        // the returned view to it; attachToRoot is false so the fragment manager adds the view
        // itself.
        return inflater.inflate(R.layout.frag_vertical_scrolling_list_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        cardStreamView = (AndroidScrollingCardStreamView) view;
        // This page has no pull-to-refresh; each view creation loads the page once, through
        // loadPage.
        cardStreamView.disableRefreshView();
        // A new presenter is built on each view creation and replaces any earlier one.
        presenter = new ScrollingCardStreamViewPresenter(cardStreamView,
                ContainerViewStatsCoordinator.containerViewStatsCoordinatorWithDefaultHandler(), this);
        // The configurator for this page runs here and may add toolbar buttons, so the view is
        // set up first.
        super.onViewCreated(view, savedInstanceState);
        // Loading starts last, so listeners added while the base class set up the page are already
        // in place when showPage notifies them.
        loadPage();
    }

    private void loadPage() {
        cardStreamView.showLoadingSpinner();
        try {
            // The catch below covers exceptions thrown while the service is being located, and
            // also any thrown by these callbacks if they run before locateService returns.
            MAFApplicationEnvironment.getInstance().locateService(getServiceId(), new ServiceLocatorRegistry.Callback() {
                @Override
                public void serviceAvailable(Service service) {
                    service.fetchPageViewModel(new Service.ServiceFetchListener() {
                        @Override
                        public void success(final PageViewModel pageViewModel) {
                            // The result goes through the view's post so showPage runs on the
                            // view's thread. The service must return a ContainerPageViewModel, or
                            // the cast throws inside the posted runnable.
                            cardStreamView.post(new Runnable() {
                                @Override
                                public void run() {
                                    showPage((ContainerPageViewModel) pageViewModel);
                                }
                            });
                        }

                        @Override
                        public void noResponse() {
                            BBCLog.i(TAG, "No response from endpoint");
                            // Both fetch failures end in showError, which posts its own work, so
                            // it can be called from any thread.
                            showError();
                        }

                        @Override
                        public void invalidResponse() {
                            BBCLog.i(TAG, "Invalid response from endpoint");
                            showError();
                        }
                    });
                }

                @Override
                public void serviceFailure() {
                    showError();
                }
            });
        } catch (Exception e) {
            // Catches any exception, so any failure to locate the service ends on the no-network
            // page rather than leaving the spinner showing.
            BBCLog.i(TAG, "Could not locate service " + getServiceId());
            showError();
        }
    }

    private void showPage(ContainerPageViewModel containerPageViewModel) {
        cardStreamView.hideLoadingSpinner();
        presenter.showList(containerPageViewModel);
        // Iterating over a copy lets a listener add listeners during the callback without a
        // ConcurrentModificationException.
        for (VerticalPageViewModelLoadedListener listener : new ArrayList<>(viewModelLoadedListeners)) {
            listener.viewModelLoaded(containerPageViewModel);
        }
    }

    private void showError() {
        cardStreamView.post(new Runnable() {
            @Override
            public void run() {
                cardStreamView.hideLoadingSpinner();
                // Once the fragment is detached, the spinner is still hidden but no navigation is
                // announced.
                if (isAdded()) {
                    MAFEventBus.getInstance().announce(ShowPageEvent.event(new
                            NavigationRecord("nonetwork", null, "NO_NETWORK_PAGE_TYPE")));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Visibility follows resume and pause: every registered listener hears isVisible on each
        // resume and isNotVisible on each pause, in the order it was added.
        for (VisibilityListener listener : new ArrayList<>(visibilityListeners)) {
            listener.isVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (VisibilityListener listener : new ArrayList<>(visibilityListeners)) {
            listener.isNotVisible();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        for (OnCreateMenuListener listener : new ArrayList<>(onCreateMenuListeners)) {
            listener.menuCreated();
        }
    }

    @Override
    public void addShareButton(ShareButtonTapListener shareButtonTapListener) {
        // Forwarded to the card stream view, so this may only be called after onViewCreated has
        // set cardStreamView; an earlier call throws a NullPointerException.
        cardStreamView.addShareButton(shareButtonTapListener);
    }

    @Override
    public void addUpNavigationButton(UpNavigationButton upNavigationButton) {
        cardStreamView.addUpNavigationButton(upNavigationButton);
    }

    @Override
    public void addOnCreateMenuListener(OnCreateMenuListener listener) {
        // Duplicates are allowed, and a listener added twice is told twice.
        onCreateMenuListeners.add(listener);
    }

    @Override
    public void removeOnCreateMenuListener(OnCreateMenuListener listener) {
        // ArrayList.remove drops only the first occurrence of a listener that was added twice.
        onCreateMenuListeners.remove(listener);
    }

    @Override
    public void addViewModelLoadedListener(VerticalPageViewModelLoadedListener listener) {
        viewModelLoadedListeners.add(listener);
    }

    @Override
    public void addOnAttachedToWindow(OnAttachedToWindowListener listener) {
        // Window attach and detach listeners are held by the card stream view, not by this
        // fragment, so they need the view to exist.
        cardStreamView.addOnAttachedToWindow(listener);
    }

    @Override
    public void addOnDetachedFromWindow(OnDetachFromWindowListener listener) {
        cardStreamView.addOnDetachedFromWindow(listener);
    }

    @Override
    public void addIsVisibilityListener(VisibilityListener visibilityListener) {
        visibilityListeners.add(visibilityListener);
    }
}
