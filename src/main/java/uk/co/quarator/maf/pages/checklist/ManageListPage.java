/*
 * A fragment shows a two-tab list of interests ("my interests" and "add interest") and lets the
 * user move items between them, with an undo snackbar. On view creation it builds the tabs, then
 * looks up a service by page id and fetches a ContainerPageViewModel. On success it creates or
 * reuses a ManageListRecyclerAdapter, filled from the injected ManageListHandler for the selected
 * tab. The adapter reports select and unselect events back here; these swap the list and offer an
 * undo, which flips the last item's selection and calls refreshList. The handler, disabled-click
 * listener and reorder flag come from the configurator setters; the handler and listener are used
 * without null checks, so they must be set before the service responds or a click arrives.
 */
package uk.co.quarator.maf.pages.checklist;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import uk.co.quarator.maf.CheckListDisableItemClickListener;
import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.ManageListHandler;
import uk.co.quarator.maf.ManageListRecyclerAdapter;
import uk.co.quarator.maf.R;
import uk.co.quarator.maf.log.BBCLog;
import uk.co.quarator.maf.pages.CanBeToldVisibilityState;
import uk.co.quarator.maf.pages.PageFragment;
import uk.co.quarator.maf.pages.VerticalScrollingListPageFragment;
import uk.co.quarator.maf.pages.checklist.component.CollectionItemComponentViewModel;
import uk.co.quarator.maf.pages.checklist.container.CollectionItemContainerViewModel;
import uk.co.quarator.maf.services.Service;
import uk.co.quarator.maf.services.ServiceLocatorRegistry;
import uk.co.quarator.maf.view.ContainerPageViewModel;
import uk.co.quarator.maf.view.PageViewModel;
import uk.co.quarator.maf.view.reorderablelist.OnStartDragListener;
import uk.co.quarator.maf.view.reorderablelist.SimpleItemTouchHelperCallback;

public class ManageListPage extends PageFragment
        implements ManageListRecyclerAdapterListener, ManageListPageConfigurator, CanBeToldVisibilityState {

    /**
     * Tags on the two tabs; onTabSelected compares a tab's tag with MY_INTEREST to decide which
     * list to show.
     */
    public static final String MY_INTEREST = "my_interest";
    public static final String ADD_INTEREST = "add_interest";
    public static final String PAGE_TYPE = "manage_list_page";
    /**
     * Delay before the runnable dismisses the undo snackbar, so it closes after 3 seconds even
     * though it is built with LENGTH_LONG.
     */
    public static final int SNACKBAR_WAIT_MILLIS = 3000;
    /**
     * String resource for the snackbar text; refreshList switches it between the tab-1 and tab-2
     * messages.
     */
    int undoMessage = R.string.undo_message_tab1;
    private TabLayout tabLayout;
    /**
     * Starts true to match the first tab added; the listener is registered after both tabs exist,
     * so that first selection never goes through onTabSelected.
     */
    private boolean isMyInterestSelected = true;
    private TextView hintText;
    /**
     * The item from the most recent select or unselect callback; the snackbar's undo action works
     * on this item.
     */
    private CollectionItemContainerViewModel collectionItemContainerViewModel;
    /**
     * Created only if isReorderable is true when the adapter is first built; otherwise it stays
     * null.
     */
    private ItemTouchHelper itemTouchHelper;
    private CheckListDisableItemClickListener checkListDisableItemClickListener;
    /**
     * Replaced by every successful fetch and passed to the handler's filter methods to build each
     * tab's list.
     */
    private ContainerPageViewModel viewModel;
    private RecyclerView container;
    private ManageListHandler manageListPageFilter;
    private ManageListErrorHandler managelistErrorHandler;
    private Snackbar undoSnackbar;
    private Handler snackBarHandler;
    private TextView myInterestLabel;
    private TextView addInterestLabel;
    private boolean isReorderable;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than at field init, so it binds to the looper of the thread calling
        // onCreate; it schedules the snackbar dismissal.
        snackBarHandler = new Handler();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.manage_list_page, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setup must run first, because the fetch callback uses the container, tabs and hint views
        // it creates.
        setup(view);
        loadCollectionListService();
    }

    @Override
    public void onItemSelected(final CollectionItemContainerViewModel collectionItemContainerViewModel) {
        this.collectionItemContainerViewModel = collectionItemContainerViewModel;
        ManageListRecyclerAdapter adapter = (ManageListRecyclerAdapter) container.getAdapter();
        adapter.setPageViewModel(manageListPageFilter.getAddInterestItems(viewModel));
        showUndoSnackbar();
    }

    @Override
    public void onItemUnselected(final CollectionItemContainerViewModel collectionItemContainerViewModel) {
        this.collectionItemContainerViewModel = collectionItemContainerViewModel;
        ManageListRecyclerAdapter adapter = (ManageListRecyclerAdapter) container.getAdapter();
        adapter.setPageViewModel(manageListPageFilter.getMyInterestItems(viewModel));
        showUndoSnackbar();
    }

    @Override
    public void clickDisabled() {
        checkListDisableItemClickListener.onClickDisabled();
    }

    @Override
    public void hasBecomeNonVisible() {

    }

    @Override
    public void hasBecomeVisible() {

    }

    /**
     * Finds the list and hint views, gives the list a vertical linear layout manager and starts on
     * the tab-1 hint. A toolbar, if the layout has one, becomes the action bar, which needs the
     * host to be an AppCompatActivity.
     */
    private void setup(View view) {
        container = view.findViewById(R.id.card_container_list);
        hintText = view.findViewById(R.id.hint_text);
        hintText.setText(R.string.managelist_tab1_hint);
        container.setLayoutManager(new LinearLayoutManager(getActivity()));
        Toolbar toolbar = view.findViewById(R.id.card_container_list_toolbar);
        if (toolbar != null) {
            AppCompatActivity baseActivity = (AppCompatActivity) getActivity();
            baseActivity.setSupportActionBar(toolbar);
        }

        tabLayout = view.findViewById(R.id.tabs);
        setupTabLayout();
    }

    private void setupTabLayout() {
        myInterestLabel = new TextView(getActivity());
        // Bold marks the selected tab; refreshList moves the bold style between the two labels.
        myInterestLabel.setTypeface(null, Typeface.BOLD);
        tabLayout.addTab(addTabs(MY_INTEREST, getResources().getString(R.string.managelist_tab1), myInterestLabel));

        addInterestLabel = new TextView(getActivity());
        tabLayout.addTab(addTabs(ADD_INTEREST, getResources().getString(R.string.managelist_tab2), addInterestLabel));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // Adding "" turns a null tag into the text "null" instead of throwing, so only a
                // tab tagged MY_INTEREST sets this true.
                isMyInterestSelected = (tab.getTag() + "").contentEquals(MY_INTEREST);
                refreshList();
            }

            @Override
            public void onTabReselected(final TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Styles the label as a centred 18sp text view, then wraps it in a new tab that carries the
     * tag.
     */
    private TabLayout.Tab addTabs(final String tag, final String title, TextView label) {
        getTabLabelView(title, label);
        return tabLayout.newTab()
                .setTag(tag)
                .setCustomView(label);
    }

    private void getTabLabelView(final String tabName, final TextView textView) {
        textView.setText(tabName);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setGravity(Gravity.CENTER);
        textView.setAllCaps(false);
        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.managelist_tabtext_color));
    }

    /**
     * Does nothing until the first successful fetch has set an adapter. After that, it updates the
     * hint, undo text and bold label, tells the handler which tab is active, and reloads the
     * adapter's list.
     */
    private void refreshList() {
        ManageListRecyclerAdapter adapter = (ManageListRecyclerAdapter) container.getAdapter();
        if (adapter != null) {
            if (isMyInterestSelected) {
                hintText.setText(R.string.managelist_tab1_hint);
                undoMessage = R.string.undo_message_tab1;
                myInterestLabel.setTypeface(null, Typeface.BOLD);
                addInterestLabel.setTypeface(null, Typeface.NORMAL);
                manageListPageFilter.onMyInterestSelected();
                setUpMyInterestsListAdapter(adapter);
            } else {
                hintText.setText(R.string.managelist_tab2_hint);
                undoMessage = R.string.undo_message_tab2;
                addInterestLabel.setTypeface(null, Typeface.BOLD);
                myInterestLabel.setTypeface(null, Typeface.NORMAL);
                manageListPageFilter.onAddInterestSelected();
                setUpAddInterestListAdapter(adapter);

            }
        }
    }

    private void setUpAddInterestListAdapter(final ManageListRecyclerAdapter adapter) {
        // The add-interest list never allows dragging, whatever the reorder flag says.
        adapter.setReorderable(false);
        adapter.setPageViewModel(manageListPageFilter.getAddInterestItems(viewModel));
    }


    private void setUpMyInterestsListAdapter(final ManageListRecyclerAdapter adapter) {
        // Only the my-interest list follows the reorder flag.
        adapter.setReorderable(isReorderable);
        adapter.setPageViewModel(manageListPageFilter.getMyInterestItems(viewModel));
    }

    private void loadCollectionListService() {
        try {
            // ServiceLocatorNotFoundException is rethrown unchecked and crashes the page. A
            // serviceFailure callback logs and tells the error handler, if one is set.
            MAFApplicationEnvironment.getInstance().locateService(getServiceId(), new ServiceLocatorRegistry.Callback() {
                @Override
                public void serviceAvailable(final Service service) {
                    service.fetchPageViewModel(new Service.ServiceFetchListener() {
                        @Override
                        public void noResponse() {
                            if (managelistErrorHandler != null) {
                                managelistErrorHandler.noResponse();
                            }
                        }

                        @Override
                        public void invalidResponse() {
                            if (managelistErrorHandler != null) {
                                managelistErrorHandler.invalidResponse();
                            }
                        }

                        @Override
                        public void success(PageViewModel pageViewModel) {
                            viewModel = (ContainerPageViewModel) pageViewModel;
                            ManageListRecyclerAdapter adapter;
                            // The first response builds the adapter; later responses reuse it and
                            // keep whichever tab is selected.
                            if (container.getAdapter() == null) {
                                adapter = new ManageListRecyclerAdapter(viewModel, ManageListPage.this, new OnStartDragListener() {
                                    @Override
                                    public void onStartDrag(final RecyclerView.ViewHolder viewHolder) {
                                        // Drag events go to itemTouchHelper, which exists only
                                        // when reordering was on at creation.
                                        itemTouchHelper.startDrag(viewHolder);
                                    }
                                }, getView());


                                // isReorderable is read only here, so calling setReorderable(true)
                                // after the first successful fetch never attaches a drag helper.
                                if (isReorderable()) {
                                    SimpleItemTouchHelperCallback callback
                                            = new SimpleItemTouchHelperCallback(adapter);
                                    itemTouchHelper = new ItemTouchHelper(callback);
                                    itemTouchHelper.attachToRecyclerView(container);
                                }

                                // A freshly created adapter always starts on the "my interests" list
                                setUpMyInterestsListAdapter(adapter);
                                container.setAdapter(adapter);
                            } else {
                                // The reused adapter gets the list for the current tab, so a
                                // refetch does not jump back to my interests.
                                adapter = (ManageListRecyclerAdapter) container.getAdapter();
                                if (isMyInterestSelected) {
                                    setUpMyInterestsListAdapter(adapter);
                                } else {
                                    setUpAddInterestListAdapter(adapter);
                                }
                            }
                        }
                    });
                }

                @Override
                public void serviceFailure() {
                    // A failed lookup is reported as noResponse, the same as a fetch that gets no
                    // answer.
                    BBCLog.i(VerticalScrollingListPageFragment.TAG, "Could not locateService service");
                    if (managelistErrorHandler != null) {
                        managelistErrorHandler.noResponse();
                    }
                }
            });
        } catch (ServiceLocatorRegistry.ServiceLocatorNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds a new snackbar on every call. If the fragment has no view yet, nothing is shown, but
     * the dismissal timer is still rescheduled.
     */
    private void showUndoSnackbar() {
        View view = getView();
        if (view != null) {
            undoSnackbar = Snackbar.make(view, view.getResources().getText(undoMessage), Snackbar.LENGTH_LONG)
                    .setAction(R.string.undo, new SnackBarClickListener());

            undoSnackbar.setActionTextColor(ContextCompat.getColor(getActivity(), R.color.undo_action));
            undoSnackbar.setDuration(Snackbar.LENGTH_LONG);
            if (!undoSnackbar.isShown()) {
                undoSnackbar.show();
            }
        }

        // Removing the pending runnable first restarts the timer. For example, calls at 0 ms and
        // 2000 ms lead to a single dismissal at 5000 ms, not one at 3000 ms.
        snackBarHandler.removeCallbacks(runnable);
        snackBarHandler.postDelayed(runnable, SNACKBAR_WAIT_MILLIS);
    }

    @Override
    public ManageListErrorHandler getManageListErrorHandler() {
        return managelistErrorHandler;
    }

    @Override
    public void setManageListErrorHandler(final ManageListErrorHandler managelistErrorHandler) {
        this.managelistErrorHandler = managelistErrorHandler;
    }

    @Override
    public ManageListHandler getManageListController() {
        return manageListPageFilter;
    }

    @Override
    public void setManageListController(final ManageListHandler manageListPageFilter) {
        this.manageListPageFilter = manageListPageFilter;
    }

    @Override
    public void setCheckListDisableItemClickListener(final CheckListDisableItemClickListener checkListDisableItemClickListener) {
        this.checkListDisableItemClickListener = checkListDisableItemClickListener;
    }

    public boolean isReorderable() {
        return isReorderable;
    }

    @Override
    public void setReorderable(final boolean reorderable) {
        isReorderable = reorderable;
    }

    @Override
    public CheckListDisableItemClickListener getCheckListDisableItemClickListener() {
        return checkListDisableItemClickListener;
    }

    // Dismisses the undo snackbar once the wait time has passed
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (undoSnackbar != null) {
                undoSnackbar.dismiss();
            }
        }
    };

    /**
     * Undo flips the selected state of the last item's title, then refreshList rebuilds the
     * current tab's list. It depends on collectionItemContainerViewModel being set, which each
     * callback does before it shows the snackbar.
     */
    public class SnackBarClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            CollectionItemComponentViewModel titleViewModel = collectionItemContainerViewModel.getItemTitleViewModel();
            // Toggles the state: a title that is selected becomes unselected, and one that is
            // unselected becomes selected again.
            if (titleViewModel.isSelected()) {
                titleViewModel.setSelected(false);
            } else {
                titleViewModel.setSelected(true);
            }
            refreshList();
        }
    }
}
