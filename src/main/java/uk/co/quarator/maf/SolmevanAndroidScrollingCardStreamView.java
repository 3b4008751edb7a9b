/*
 * Coordinator layout wrapping a swipe-to-refresh list of containers, a loading spinner and a
 * toolbar; the child views are looked up in onFinishInflate, so every other method needs inflation
 * to have finished. showList installs the ContainerPageViewModel and either builds one adapter for
 * it or hands both to an OnSettingAdapterListener. Insert and remove change that model first and
 * then notify the adapter, keeping positions in step. Scroll-idle, child-attach, child-detach
 * (card offscreen) and window-detach events fan out to listener lists, and getConsumableCards
 * decides from on-screen geometry which cards count as seen.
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

import uk.co.quarator.solmevan.R;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.toolbar.ToolbarView;
import uk.co.quarator.maf.toolbar.UpNavigationButton;
import uk.co.quarator.maf.view.ContainerPageViewModel;
import uk.co.quarator.maf.view.ContainerViewModel;

/**
 * This is the Android specific implementation of the ScrollingCardStreamView interface
 */
public class SolmevanAndroidScrollingCardStreamView extends CoordinatorLayout implements ScrollingCardStreamView, ToolbarView {
    private RecyclerView recyclerView;
    private View spinner;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ContainerPageViewModel containerPageViewModel;
    private Toolbar toolbar;
    /**
     * Plain lists: duplicates are kept and each listener is called in the order it was added.
     */
    private List<ListChangedListener> listChangedListeners = new ArrayList<ListChangedListener>();
    private List<ScrollingStoppedListener> scrollingStoppedListeners = new ArrayList<ScrollingStoppedListener>();
    private List<CardOffscreenListener> cardOffscreenListeners = new ArrayList<CardOffscreenListener>();
    private List<WindowAttachDetachable.OnDetachFromWindowListener> onDetachFromWindowListeners = new ArrayList<WindowAttachDetachable.OnDetachFromWindowListener>();
    private List<WindowAttachDetachable.OnAttachedToWindowListener> onAttachedToWindowListeners = new ArrayList<WindowAttachDetachable.OnAttachedToWindowListener>();

    public interface OnSettingAdapterListener {
        void onSettingAdapter(ContainerPageViewModel containerPageViewModel, RecyclerView adapter);
    }

    /**
     * When set, showList passes the model and RecyclerView to it and creates no adapter of its
     * own.
     */
    private OnSettingAdapterListener onSettingAdapterListener;

    public SolmevanAndroidScrollingCardStreamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SolmevanAndroidScrollingCardStreamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SolmevanAndroidScrollingCardStreamView(Context context) {
        super(context, null);
    }

    public void setOnSettingAdapterListener(OnSettingAdapterListener onSettingAdapterListener) {
        this.onSettingAdapterListener = onSettingAdapterListener;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Assumes the inflated layout contains each id; the refresh layout and list are used
        // straight away.
        spinner = findViewById(R.id.card_container_spinner);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.card_container_list_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_spinner_1,
                R.color.refresh_spinner_2,
                R.color.refresh_spinner_3,
                R.color.refresh_spinner_4,
                R.color.refresh_spinner_5);
        toolbar = findViewById(R.id.card_container_list_toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.card_container_list);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Attach listeners get no position and fire only for views that still have an
                // adapter position.
                int containerPosition = recyclerView.getChildAdapterPosition(view);
                if (containerPosition != RecyclerView.NO_POSITION) {
                    for (WindowAttachDetachable.OnAttachedToWindowListener listener : onAttachedToWindowListeners) {
                        listener.invoke();
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // From the documentation of getChildAdapterPosition: "May return RecyclerView#NO_POSITION if the given view is not a child of this RecyclerView."
                int containerPosition = recyclerView.getChildAdapterPosition(view);
                if (containerPosition != RecyclerView.NO_POSITION) {
                    // The position indexes into the model from the last showList, so model and
                    // adapter must agree on order.
                    ContainerViewModel containerViewModel = containerPageViewModel.getContainer(containerPosition);
                    ContainerMetadata containerMetadata = containerViewModel.getContainerMetadata();
                    for (CardOffscreenListener listener : cardOffscreenListeners) {
                        listener.hasGoneOffscreen(containerMetadata);
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires once each time scrolling settles, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    for (ScrollingStoppedListener scrollingStoppedListener : scrollingStoppedListeners) {
                        scrollingStoppedListener.invoke();
                    }
                }
            }
        });
    }

    @Override
    public void showList(ContainerPageViewModel containerPageViewModel) {
        this.containerPageViewModel = containerPageViewModel;
        if (onSettingAdapterListener == null) {
            // The adapter is created once; later calls only swap the model into it, and
            // list-changed listeners are not told again.
            if (recyclerView.getAdapter() == null) {
                ContainerViewRecyclerAdapter adapter = new ContainerViewRecyclerAdapter(containerPageViewModel, ContainerViewRecyclerAdapter.OnViewAttachedListener.NULL);
                recyclerView.setAdapter(adapter);
                // Posted so listeners run on a later pass of the main loop, after the adapter is
                // set.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ListChangedListener listener : listChangedListeners) {
                            listener.hasChanged();
                        }
                    }
                });
            } else {
                // Assumes the existing adapter is the one created above.
                ContainerViewRecyclerAdapter adapter = (ContainerViewRecyclerAdapter) recyclerView.getAdapter();
                adapter.setPageViewModel(containerPageViewModel);
            }
        } else {
            onSettingAdapterListener.onSettingAdapter(containerPageViewModel, recyclerView);
        }
    }

    @Override
    public void insertContainersWithViewModelsAtIndex(List<ContainerViewModel> containerViewModels, int containerIndex, boolean preserveScrollPosition) {
        // The model must change before the notify, because the adapter reads it to bind the new
        // rows; e.g. two models at index 3 give notifyItemRangeInserted(3, 2) and an optional
        // scroll to 3.
        containerPageViewModel.addContainerModels(containerIndex, containerViewModels);
        recyclerView.getAdapter().notifyItemRangeInserted(containerIndex, containerViewModels.size());
        if (preserveScrollPosition) {
            recyclerView.scrollToPosition(containerIndex);
        }
    }

    @Override
    public void removeContainerAtIndices(List<Integer> indexesOfContainersToRemove) {
        // Sorts the caller's list in place, descending, so each removal leaves the remaining
        // indices valid: [1, 4] removes 4 then 1, whereas ascending would remove 1 and then the
        // item first at 5.
        Collections.sort(indexesOfContainersToRemove, Collections.<Integer>reverseOrder());
        for (Integer indexOfContainerToRemove : indexesOfContainersToRemove) {
            containerPageViewModel.removeContainer(indexOfContainerToRemove);
            recyclerView.getAdapter().notifyItemRemoved(indexOfContainerToRemove);
        }
    }

    @Override
    public void showLoadingSpinner() {
        spinner.setVisibility(VISIBLE);
    }

    @Override
    public void hideLoadingSpinner() {
        spinner.setVisibility(GONE);
    }

    @Override
    public void enableRefreshView() {
        swipeRefreshLayout.setEnabled(true);
    }

    @Override
    public void disableRefreshView() {
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public List<ContainerViewModel> getConsumableCards() {
        List<ContainerViewModel> consumableCards = new ArrayList<>();

        // Only the horizontal extent of the list is compared with the visible window frame.
        Rect visibleFrame = new Rect();
        getWindowVisibleDisplayFrame(visibleFrame);

        Rect listOnScreenBounds = new Rect();
        populateBoundsOnScreen(listOnScreenBounds);

        if (windowContainsRect(visibleFrame, listOnScreenBounds)) { // List lies horizontally within the visible frame

            // Children are scanned in layout order, and the first one with no visible part ends
            // the scan with the cards found so far.
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View childView = recyclerView.getChildAt(i);
                if(childView != null) {
                    Rect visiblePartOfCard = new Rect();
                    if (!childView.getLocalVisibleRect(visiblePartOfCard)) { // Rest of list must be below bottom nav bar
                        return consumableCards;
                    }
                    int containerPosition = recyclerView.getChildAdapterPosition(childView);
                    if (containerPosition != RecyclerView.NO_POSITION) {
                        // A card counts if over half of its own height is visible, or if its
                        // visible part fills over half the frame height: a 1200 px card showing
                        // 600 px in a 1000 px frame fails the first test (0.5 is not above 0.5)
                        // but passes the second (0.6).
                        boolean isCardConsumable = (moreThanHalfOfCardIsOnScreen(visiblePartOfCard, childView)) || (moreThanHalfOfScreenIsCoveredByCard(visiblePartOfCard, visibleFrame));
                        if (isCardConsumable) {
                            ContainerViewModel container = containerPageViewModel.getContainer(containerPosition);
                            // Transient containers never count as consumed.
                            if (container.getContainerMetadata() != ContainerMetadata.TRANSIENT) {
                                consumableCards.add(container);
                            }
                        }
                    }
                }
            }
        }

        return consumableCards;
    }

    @Override
    public List<ContainerViewModel> getAllCards() {
        // Anonymous list filled in its initializer: a new list each call, in model order, so
        // changing it leaves the model's order alone.
        return new ArrayList<ContainerViewModel>() {
            {
                for (int i = 0; i < containerPageViewModel.getContainerCount(); i++) {
                    add(containerPageViewModel.getContainer(i));
                }
            }
        };
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detach listeners fire first; then both attach and detach lists are cleared, so they last
        // one attach cycle while the other listener lists persist.
        for (WindowAttachDetachable.OnDetachFromWindowListener listener : onDetachFromWindowListeners) {
            listener.invoke();
        }
        onDetachFromWindowListeners.clear();
        onAttachedToWindowListeners.clear();
    }

    @Override
    public void addListChangedListener(ListChangedListener listener) {
        listChangedListeners.add(listener);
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
    public void addCardOffscreenListener(CardOffscreenListener listener) {
        cardOffscreenListeners.add(listener);
    }

    @Override
    public void removeCardOffscreenListener(CardOffscreenListener listener) {
        cardOffscreenListeners.remove(listener);
    }

    @Override
    public void addOnDetachedFromWindow(WindowAttachDetachable.OnDetachFromWindowListener listener) {
        onDetachFromWindowListeners.add(listener);
    }

    @Override
    public void addOnAttachedToWindow(WindowAttachDetachable.OnAttachedToWindowListener listener) {
        onAttachedToWindowListeners.add(listener);
    }

    @Override
    public void addShareButton(final ShareButtonTapListener shareButtonTapListener) {
            // Returning false from the click handler leaves the item unconsumed, so normal menu
            // handling still goes on.
            toolbar.getMenu().add(Menu.NONE, R.id.action_share_long_article, Menu.NONE, "Share button")
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            shareButtonTapListener.invoke();
                            return false;
                        }
                        }
                    ).setIcon(R.drawable.ic_share_toolbar)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public void addUpNavigationButton(final UpNavigationButton upNavigationButton) {
        // The context must be an AppCompatActivity, or the cast throws; the toolbar becomes its
        // support action bar with the title hidden.
        AppCompatActivity activity = (AppCompatActivity) getContext();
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
            public void onClick(View v) {
                upNavigationButton.upNavigationButtonListener.onClick(upNavigationButton);
            }
        });
    }

    private boolean windowContainsRect(Rect window, Rect rect) {
        // Vertical bounds are not compared, so a list partly above or below the frame still
        // passes.
        return (rect.left >= window.left) && (rect.right <= window.right);
    }

    private void populateBoundsOnScreen(Rect rect) {
        // getLocationOnScreen fills [x, y]; at (0, 200) with a 1080 x 1600 measured size the rect
        // is (0, 200, 1080, 1800).
        int[] startingLocation = new int[2];
        getLocationOnScreen(startingLocation);
        int xLocation = startingLocation[0];
        int yLocation = startingLocation[1];
        rect.left = xLocation;
        rect.top = yLocation;
        rect.right = xLocation + getMeasuredWidth();
        rect.bottom = yLocation + getMeasuredHeight();
    }

    public boolean moreThanHalfOfCardIsOnScreen(Rect visiblePartOfCard, View cardView) {
        // With a zero card height, 0/0 gives NaN and is false, while a positive visible height
        // over zero is infinite and true.
        return ((double) visiblePartOfCard.height() / (double) cardView.getHeight() > 0.5d);
    }

    public boolean moreThanHalfOfScreenIsCoveredByCard(Rect visiblePartOfCard, Rect visibleFrame) {
        return ((double) visiblePartOfCard.height() / (double) visibleFrame.height() > 0.5d);
    }
}
