/*
 * Displays a vertical, pull-to-refresh list of cards backed by a ContainerPageViewModel and
 * reports list, scroll and visibility events to registered listeners. onFinishInflate must run
 * before the other methods, since it looks up the spinner, refresh layout, toolbar and
 * RecyclerView and wires the child-attach and scroll callbacks. showList then installs or updates
 * the adapter and stores the page model that the insert, remove, card-query and offscreen paths
 * read and mutate in step with adapter notifications. getConsumableCards decides which visible
 * cards count as seen, and the toolbar methods add a share action and up navigation.
 */
package uk.co.quarator.maf;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.toolbar.ToolbarView;
import uk.co.quarator.maf.toolbar.UpNavigationButton;
import uk.co.quarator.maf.view.ContainerPageViewModel;
import uk.co.quarator.maf.view.ContainerViewModel;

public class AndroidScrollingCardStreamView extends CoordinatorLayout implements ScrollingCardStreamView, ToolbarView {
    private RecyclerView recyclerView;
    private ContainerViewRecyclerAdapter adapter;
    private View spinner;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Every listener list is created in each constructor so registration works before inflation;
     * they are plain ArrayLists iterated directly inside the view callbacks.
     */
    private List<ListChangedListener> listChangedListeners;
    private List<CardOffscreenListener> cardOffscreenListeners;
    /**
     * Set by showList; getAllCards, the insert and remove methods and the child-detach callback
     * read it without a null check, so showList must come first, while getConsumableCards alone
     * checks for null.
     */
    private ContainerPageViewModel containerPageViewModel;
    private Toolbar toolbar;
    private List<ScrollingStoppedListener> scrollingStoppedListeners;
    private List<OnDetachFromWindowListener> onDetachFromWindowListeners;
    private List<OnAttachedToWindowListener> onAttachedToWindowListeners;

    public AndroidScrollingCardStreamView(Context context) {
        super(context);
        this.listChangedListeners = new ArrayList<>();
        this.scrollingStoppedListeners = new ArrayList<>();
        this.cardOffscreenListeners = new ArrayList<>();
        this.onDetachFromWindowListeners = new ArrayList<>();
        this.onAttachedToWindowListeners = new ArrayList<>();
    }

    public AndroidScrollingCardStreamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.listChangedListeners = new ArrayList<>();
        this.scrollingStoppedListeners = new ArrayList<ScrollingStoppedListener>();
        this.cardOffscreenListeners = new ArrayList<>();
        this.onDetachFromWindowListeners = new ArrayList<>();
        this.onAttachedToWindowListeners = new ArrayList<>();

    }

    public AndroidScrollingCardStreamView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.listChangedListeners = new ArrayList<ListChangedListener>();
        this.scrollingStoppedListeners = new ArrayList<ScrollingStoppedListener>();
        this.cardOffscreenListeners = new ArrayList<CardOffscreenListener>();
        this.onDetachFromWindowListeners = new ArrayList<>();
        this.onAttachedToWindowListeners = new ArrayList<>();

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.spinner = findViewById(R.id.card_container_spinner);
        this.swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.card_container_list_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_spinner_1, R.color.refresh_spinner_2, R.color.refresh_spinner_3, R.color.refresh_spinner_4, R.color.refresh_spinner_5);
        toolbar = (Toolbar)findViewById(R.id.card_container_list_toolbar);
        recyclerView = (RecyclerView)findViewById(R.id.card_container_list);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Attach listeners fire once per child that still has an adapter position, and
                // they are not told which card attached.
                int adapterPosition = recyclerView.getChildAdapterPosition(view);
                if(adapterPosition != RecyclerView.NO_POSITION) {
                    for (OnAttachedToWindowListener listener : onAttachedToWindowListeners) {
                        listener.invoke();
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Only children still mapped to an adapter position report their container
                // metadata as offscreen; views already unbound from an item give NO_POSITION and
                // are skipped.
                int viewIndex = recyclerView.getChildAdapterPosition(view);
                if (viewIndex != RecyclerView.NO_POSITION) {
                    ContainerMetadata metadata = containerPageViewModel.getContainer(viewIndex).getContainerMetadata();
                    for (CardOffscreenListener listener : cardOffscreenListeners) {
                        listener.hasGoneOffscreen(metadata);
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the change to the idle state notifies listeners, so one scroll gesture
                // ending produces one callback rather than one per dragging or settling state
                // change.
                if(newState == (int)RecyclerView.SCROLL_STATE_IDLE){
                    for (ScrollingStoppedListener listener: scrollingStoppedListeners) {
                        listener.invoke();
                    }
                }
            }
        });
    }

    @Override
    public void showList(ContainerPageViewModel viewModel) {
        this.containerPageViewModel = viewModel;
        // The first call creates the adapter and notifies list-changed listeners via a posted
        // runnable; later calls only swap the page model into the existing adapter and do not
        // notify those listeners.
        if(recyclerView.getAdapter() == null){
            adapter = new ContainerViewRecyclerAdapter(viewModel, ContainerViewRecyclerAdapter.OnViewAttachedListener.NULL);
            recyclerView.setAdapter(adapter);
            // Posting runs the listeners later from the UI thread's message queue instead of
            // inside showList itself.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    for (ListChangedListener listener : listChangedListeners) {
                        listener.hasChanged();
                    }
                }
            });
        }else {
            ((ContainerViewRecyclerAdapter)recyclerView.getAdapter()).setPageViewModel(viewModel);
        }
    }

    @Override
    public void insertContainersWithViewModelsAtIndex(List<ContainerViewModel> viewModels, int index, boolean animated) {
        // The model is updated before the adapter is notified so the adapter sees the new items;
        // inserting 3 models at index 2 moves the old items from position 2 onward to positions 5
        // and up.
        containerPageViewModel.addContainerModels(index, viewModels);
        recyclerView.getAdapter().notifyItemRangeInserted(index, viewModels.size());
        // animated here only scrolls so that the first inserted card is in view.
        if(animated){
            recyclerView.scrollToPosition(index);
        }
    }

    @Override
    public void addListChangedListener(ListChangedListener listener) {
        this.listChangedListeners.add(listener);
    }

    @Override
    public void addScrollingStoppedListener(ScrollingStoppedListener listener) {
        scrollingStoppedListeners.add(listener);
    }

    @Override
    public void removeScrollingStoppedListener(ScrollingStoppedListener listener) {
        scrollingStoppedListeners.remove(listener);
    }

    @Override
    public List<ContainerViewModel> getAllCards() {
        // Builds a snapshot through an anonymous ArrayList subclass whose initializer copies every
        // container from the page model in index order, so later model changes do not alter the
        // returned list.
        return new ArrayList<ContainerViewModel>(){{
            for(int i = 0; i < containerPageViewModel.getContainerCount(); i++){
                add(containerPageViewModel.getContainer(i));
        }}};
    }

    @Override
    public List<ContainerViewModel> getConsumableCards() {
        if(containerPageViewModel == null){
            return Collections.<ContainerViewModel>emptyList();
        }
        ArrayList<ContainerViewModel> consumableContainers = new ArrayList<ContainerViewModel>();

        Rect windowVisibleDisplayFrame = new Rect();
        getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);

        Rect cardBoundsOnScreen = new Rect();
        populateBoundsOnScreen(cardBoundsOnScreen);

        // Only horizontal containment is tested: a view with left 540 and width 1080 has right
        // 1620, past a window right edge of 1080, so no card is reported.
        if(!windowContainsRect(windowVisibleDisplayFrame, cardBoundsOnScreen)){
            return consumableContainers;
        }

        for(int i = 0; i < recyclerView.getChildCount(); i++){
            View childView = recyclerView.getChildAt(i);
            if(childView == null) continue;
            // getLocalVisibleRect fills this rect with the child's visible part in its own
            // coordinates, which both size tests below measure.
            Rect currentViewPortion = new Rect();
            // Stop at the first child that isn't visible at all
            if(!childView.getLocalVisibleRect(currentViewPortion)) return consumableContainers;

            int adapterViewIndex = recyclerView.getChildAdapterPosition(childView);

            if (adapterViewIndex == RecyclerView.NO_POSITION) continue;

            // A card counts if more than half of its own height is visible, or if its visible part
            // fills more than half the window height; a 3000px card showing 1200px of a 2000px
            // window scores 0.4 and 0.6, so it passes only through the second test.
            if (moreThanHalfOfCardIsOnScreen(currentViewPortion, childView) || moreThanHalfOfScreenIsCoveredByCard(currentViewPortion, windowVisibleDisplayFrame)) {
                ContainerViewModel containerViewModel = containerPageViewModel.getContainer(adapterViewIndex);
                // Cards whose metadata is the TRANSIENT constant, compared by reference, are never
                // reported.
                if (containerViewModel.getContainerMetadata() != ContainerMetadata.TRANSIENT) {
                    consumableContainers.add(containerViewModel);
                }
            }
        }

        return consumableContainers;
    }

    /**
     * Fills the rect from this view's on-screen top-left plus its measured width and height, so
     * the size comes from the last measure pass.
     */
    private void populateBoundsOnScreen(Rect cardBoundsOnScreen) {
        int[] cardTopLeftCoords = new int[2];
        getLocationOnScreen(cardTopLeftCoords);

        cardBoundsOnScreen.left = cardTopLeftCoords[0];
        cardBoundsOnScreen.top = cardTopLeftCoords[1];
        cardBoundsOnScreen.right = cardBoundsOnScreen.left + getMeasuredWidth();
        cardBoundsOnScreen.bottom = cardBoundsOnScreen.top + getMeasuredHeight();
    }

    @Override
    public void removeContainerAtIndices(List<Integer> indexes) {
        // Descending order is required because removing the highest index first keeps lower
        // indices valid; removing [1, 3] in ascending order would delete old item 4, since item 3
        // has shifted to index 2. The caller's list is sorted in place.
        Collections.sort(indexes, Collections.reverseOrder());

        for (Integer index : indexes) {
            containerPageViewModel.removeContainer(index);
            recyclerView.getAdapter().notifyItemRemoved(index);
        }
    }

    @Override
    public void showLoadingSpinner() {
        spinner.setVisibility(View.VISIBLE);
    }


    @Override
    public void hideLoadingSpinner() {
        spinner.setVisibility(View.GONE);
    }

    @Override
    public void enableRefreshView() {
        swipeRefreshLayout.setEnabled(true);
    }

    @Override
    public void disableRefreshView() {
        swipeRefreshLayout.setEnabled(false);
    }

    /**
     * Only stops the spinning refresh indicator; whether pulling is enabled is left unchanged.
     */
    public void cancelRefreshAnimation() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void addCardOffscreenListener(CardOffscreenListener listener) {
        this.cardOffscreenListeners.add(listener);
    }

    @Override
    public void removeCardOffscreenListener(CardOffscreenListener listener) {
        this.cardOffscreenListeners.remove(listener);
    }

    /**
     * Only the left and right edges are compared, so a view extending above or below the visible
     * frame still passes.
     */
    private boolean windowContainsRect(Rect windowVisibleDisplayFrame, Rect cardBoundsOnScreen) {
        return cardBoundsOnScreen.left >= windowVisibleDisplayFrame.left &&
                   cardBoundsOnScreen.right <= windowVisibleDisplayFrame.right;
    }

    /**
     * Division is in double and the test is strict: 300 visible of 500 gives 0.6 and passes, while
     * exactly half, 250 of 500, fails.
     */
    public boolean moreThanHalfOfCardIsOnScreen(Rect currentViewPortion, View childView) {
        double verticalGapHeight = currentViewPortion.height();
        double cardHeight = childView.getHeight();
        return verticalGapHeight / cardHeight > 0.5;
    }

    /**
     * Same strict over-half test, measured against the window's visible height instead of the
     * card's own height.
     */
    public boolean moreThanHalfOfScreenIsCoveredByCard(Rect currentViewPortion, Rect windowVisibleDisplayFrame) {
        double verticalGapHeight = currentViewPortion.height();
        double displayFrameHeight = windowVisibleDisplayFrame.height();
        return verticalGapHeight / displayFrameHeight > 0.5;
    }

    @Override
    public void addShareButton(final ShareButtonTapListener shareButtonTapListener) {
        // Each call adds a new menu item with the fixed share id, always shown as an action.
        toolbar.getMenu().add(Menu.NONE, R.id.action_share_long_article, Menu.NONE, "Share button")
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        shareButtonTapListener.invoke();
                        // Returning false leaves the click unconsumed, so the menu's normal
                        // handling can still run after the listener.
                        return false;
                    }
                }).setIcon(R.drawable.ic_share_toolbar).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public void addUpNavigationButton(final UpNavigationButton upNavigationButton) {
        // The view's context must be an AppCompatActivity, or the cast throws; the toolbar becomes
        // its support action bar so the up arrow shows, with the title hidden.
        final AppCompatActivity activity = (AppCompatActivity)getContext();
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationIcon(upNavigationButton.navigationIcon);
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives the same UpNavigationButton that was registered.
                upNavigationButton.upNavigationButtonListener.onClick(upNavigationButton);
            }
        });
    }

    @Override
    public void addOnAttachedToWindow(OnAttachedToWindowListener listener) {
        onAttachedToWindowListeners.add(listener);
    }

    @Override
    public void addOnDetachedFromWindow(OnDetachFromWindowListener listener) {
        onDetachFromWindowListeners.add(listener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detach listeners run once, then both the detach and attach lists are emptied, so these
        // must be registered again after reattachment; scroll, offscreen and list-changed
        // listeners are kept.
        for (OnDetachFromWindowListener listener: onDetachFromWindowListeners) {
            listener.invoke();
        }
        onDetachFromWindowListeners.clear();
        onAttachedToWindowListeners.clear();
    }
}
