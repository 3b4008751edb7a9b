/*
 * Shows a flashcard deck as a horizontal pager of cards, with a toolbar, background image, card
 * count and a save/unsave button. onCreateView starts a background read thread and handler.
 * onViewCreated binds the views and click listeners, then either fetches the deck through the
 * service locator or, when a retained model survives recreation, redraws it through showDeck.
 * showDeck builds or refreshes the DeckPagerAdapter from the model, sends a progress action,
 * observes the model's lifecycle data and fills the header views. The save button's look follows
 * saveState, which is kept across recreation. The retry and scroll-to-top bus consumers are
 * registered only between onResume and onPause.
 */
package app.deck;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.core.AppExecutors;
import app.ui.dialog.NetworkErrorDialogFragment;
import app.pagemodel.PageViewModel2;
import servicecache.ServiceRegistry;
import tags.TagHelper;
import uk.co.quarator.solmevan.R;
import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.containers.ContainerViewType;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.log.BBCLog;
import uk.co.quarator.maf.services.ServiceLocatorRegistry;
import uk.co.quarator.maf.view.ContainerPageViewModel;
import uk.co.quarator.maf.view.PageViewModel;
import app.callback.UasActionSender;

public class DeckFragment extends SignInFragment {
    
    public static final int defaultIndex = 0;
    private static final String SCROLL_TO_TOP = "ScrollToTopEvent";
    private static final String RETRY_EVENT_TYPE = "RETRY_EVENT_TYPE";
    public static final String POSITION_PAYLOAD = "position";
    private static final String SAVE_LAYOUT_STATE_FIELD = "state";
    private static final String SAVE_LAYOUT_BUNDLE = "saveButton";
    private static final String ERROR_NETWORKL_FRAGMENT_TAG = "ERROR_NETWORK_FRAGMENT_TAG";
    /**
     * Key under which onViewCreated reads the SparseArray of card layout states handed to
     * showDeck.
     */
    private static final String VIEW_STATE_KEY = "android:view_state";
    // Message code used by the deck read handler
    static final int CALLBACK_IDENTIFIER = -791613427;

    public ViewPager cardPager;
    public String deckId;
    public MaterialButton saveButton;
    public PageViewModel2 deckViewModel;
    public DeckPagerAdapter pagerAdapter;
    /**
     * 0 while the save label shows and 1 while the unsave label shows; onSaveInstanceState stores
     * it and onViewCreated reads it back.
     */
    public int saveState;
    public UasActionSender flashcardService;
    public ImageView backgroundImage;
    public ProgressBar progressBar;
    public ViewGroup endLayout;
    public TextView descriptionText;
    public TextView titleText;
    public TextView synopsisText;
    public TextView cardCountText;
    public Toolbar toolbar;
    public ProgressBar spinner;
    public HandlerThread readThread;
    public DeckReadHandler readHandler;
    @SuppressWarnings("FieldCanBeLocal")
    public final Object lock = new Object();
    @SuppressWarnings("FieldCanBeLocal")
    public final AppExecutors helper = new AppExecutors();
    public final RetryEventConsumer retryConsumer = new RetryEventConsumer(this);
    public final ScrollToTopConsumer scrollToTopConsumer = new ScrollToTopConsumer(this);
    public final LiveDataObserver liveDataObserver = new LiveDataObserver(this, 0);

    @Override
    public final String getPageType() {
        return "deck";
    }

    @Override
    public final void finishOnReason(final int reason) {
        final Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            if (reason == 1 || reason == 3) {
                activity.finish();
            }
        }
    }

    /**
     * Removes queued CALLBACK_IDENTIFIER messages while holding lock. Before onCreateView has made
     * a handler, the call does nothing.
     */
    public final void clearHandlerMessages() {
        synchronized (lock) {
            if (readHandler != null)
                readHandler.removeMessages(CALLBACK_IDENTIFIER);
        }
    }

    /**
     * Does nothing without a view. A model that is not a ContainerPageViewModel leaves the pager
     * as it is. The header fill at the end runs only once both a pager adapter and deckViewModel
     * exist.
     */
    public final void showDeck(PageViewModel model, SparseArray savedLayoutStates) {
        if (getView() != null) {
            if (model != null && model instanceof ContainerPageViewModel) {
                // The adapter is built once per retained instance. A recreated pager with no
                // adapter reuses the stored pagerAdapter.
                if(cardPager.getAdapter() == null && pagerAdapter == null) {
                    final Collection<ContainerViewType> viewTypes = MAFApplicationEnvironment.getInstance().containerViewFactoryKnownContainerTypes();
                    final List<ContainerViewType> containerViewTypes = new ArrayList<>(viewTypes);
                    pagerAdapter = new DeckPagerAdapter((ContainerPageViewModel) model, containerViewTypes, savedLayoutStates);
                }

                // A new pager gets the stored adapter with the fresh layout states. Otherwise the
                // existing adapter is pointed at the new model and told to redraw.
                if (cardPager.getAdapter() == null) {
                    pagerAdapter.layoutStates = savedLayoutStates;
                    cardPager.setAdapter(pagerAdapter);
                } else {
                    final DeckPagerAdapter adapter = (DeckPagerAdapter) cardPager.getAdapter();
                    adapter.pageModel = (ContainerPageViewModel) model;
                    adapter.notifyDataSetChanged();
                    adapter.layoutStates = savedLayoutStates;
                }
                if (model instanceof PageViewModel2) {
                    deckViewModel = ((PageViewModel2) model);
                    deckId = deckViewModel.pageId;
                    // Progress action 0 is sent every time a PageViewModel2 is shown, redraws
                    // after recreation included.
                    flashcardService.sendProgressAction(0, deckId);
                    final String imageName = deckViewModel.subtitle;
                    // The subtitle is looked up as a drawable name. getIdentifier returns 0 when
                    // no drawable has that name, so the generic background is used.
                    int resId = getContext().getResources().getIdentifier(imageName, "drawable", getContext().getPackageName());
                    if (resId == 0) {
                        resId = R.drawable.generic;
                    }
                    backgroundImage.setImageResource(resId);

                    titleText.setText(deckViewModel.title);
                    synopsisText.setText(deckViewModel.title);

                    // The button is made visible only when isLoading is set; otherwise its
                    // visibility is left as it is.
                    if (deckViewModel.isLoading)
                        saveButton.setVisibility(View.VISIBLE);

                    // Tied to the view lifecycle owner, so the observer is removed when this view
                    // is destroyed.
                    deckViewModel.lifecycleObserver.observe(getViewLifecycleOwner(), liveDataObserver);
                    TagHelper.INSTANCE.recordEvent("view.education.flashcarddeck", new Pair<>("deckId", deckId));
                }
            }

            if (cardPager.getAdapter() == null || deckViewModel == null)
                return;
            descriptionText.setText(getString(R.string.flashcard_instruction_text_android));
            // The first and last pages are not counted, so a pager of 12 pages reports 10
            // flashcards.
            cardCountText.setText(getString(R.string.number_of_flashcard_android, cardPager.getAdapter().getCount()-2));
            progressBar.setVisibility(View.VISIBLE);
            synopsisText.announceForAccessibility(deckViewModel.title);
            cardPager.announceForAccessibility(getContext().getString(R.string.flashcard_swipe_left_accessibility));
            spinner.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the left padding so that icon, gap and label sit centred in the measured width. Before
     * the button has been measured its width is 0, so onResume posts the call to run after layout.
     */
    public final void centerSaveButtonIcon(){
        Drawable drawable = saveButton.getIcon();
        if (drawable != null) {
            int drawablePadding = saveButton.getIconPadding();
            int stringWidth = (int) saveButton.getPaint().measureText(saveButton.getText().toString());
            int textWidth = drawable.getIntrinsicWidth();
            // Example: a 300px button with a 120px label, a 24px icon and an 8px gap gives (300 -
            // 120 - 24 - 8) / 2 = 74px.
            int leftPadding = (saveButton.getMeasuredWidth() - stringWidth - textWidth - (drawablePadding)) / 2;
            saveButton.setPadding(leftPadding, saveButton.getPaddingTop(), saveButton.getPaddingRight(), saveButton.getPaddingBottom());
        }
    }

    public final void showUnsaveButton() {
        saveState = 1;
        saveButton.setEnabled(true);
        saveButton.setText(R.string.deck_unsave_flashcards_button);
        saveButton.setIconResource(R.drawable.ic_cross1x);

        centerSaveButtonIcon();
    }

    public final void showSaveButton() {
        saveState = 0;
        saveButton.setEnabled(true);
        saveButton.setText(R.string.deck_save_flashcards_button);
        saveButton.setIconResource(R.drawable.ic_add1x);

        centerSaveButtonIcon();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps deckViewModel, pagerAdapter and saveState across configuration
        // changes, so onViewCreated can redraw the deck without fetching it again.
        setRetainInstance(true);

        // Built once per retained instance from the registry's dispatcher and the auth manager;
        // showDeck uses it for the progress action.
        flashcardService = new UasActionSender(
                ((ServiceRegistry) ServiceRegistry.servicesProvider).dispatcher,
                MAFApplicationEnvironment.getInstance().getAuthManager()
        );
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Each new view gets its own background-priority thread and handler, and onDestroyView
        // quits that thread.
        readThread = new HandlerThread("ReadDeck", Process.THREAD_PRIORITY_BACKGROUND);
        readThread.start();
        readHandler = new DeckReadHandler(this, readThread.getLooper());
        return inflater.inflate(R.layout.fragment_deck_page, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Removes the page listener and pending read messages, then quits the read thread, which
        // also discards anything still queued.
        cardPager.clearOnPageChangeListeners();
        clearHandlerMessages();
        if (readThread != null) {
            readThread.quit();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Paired with the registrations in onResume, so retries and scroll requests act only while
        // the fragment is resumed.
        MAFEventBus.getInstance().unregister(SCROLL_TO_TOP, scrollToTopConsumer);
        MAFEventBus.getInstance().unregister(RETRY_EVENT_TYPE, retryConsumer);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MAFEventBus.getInstance().register(SCROLL_TO_TOP, scrollToTopConsumer);
        MAFEventBus.getInstance().register(RETRY_EVENT_TYPE, retryConsumer);
        // Posted so the padding is worked out after the button has been laid out.
        saveButton.post(this::centerSaveButtonIcon);
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle saveButtonState = new Bundle();

        // Only saveState is saved here; the other fields survive through the retained instance.
        saveButtonState.putInt(SAVE_LAYOUT_STATE_FIELD, saveState);
        outState.putBundle(SAVE_LAYOUT_BUNDLE, saveButtonState);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cardPager = view.findViewById(R.id.pager_collection);
        toolbar = view.findViewById(R.id.card_container_list_toolbar);
        titleText = view.findViewById(R.id.title_toolbar);
        spinner = view.findViewById(R.id.card_container_spinner);
        synopsisText = view.findViewById(R.id.synopsis_textview);
        cardCountText = view.findViewById(R.id.deck_card_count);
        backgroundImage = view.findViewById(R.id.deck_background_image);
        progressBar = view.findViewById(R.id.card_container_progress);
        endLayout = view.findViewById(R.id.deck_end_layout);
        descriptionText = view.findViewById(R.id.description_textview);

        saveButton = view.findViewById(R.id.save_button);
        // Id 0 is the save action and id 1 below is the close action in DeckClickListener.
        saveButton.setOnClickListener(new DeckClickListener(this, 0));

        view.findViewById(R.id.cross_imageview).setOnClickListener(new DeckClickListener(this, 1));

        // The host activity must be an AppCompatActivity, or this cast throws.
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        // The toolbar becomes the action bar, with its title hidden and an up arrow that acts as
        // back.
        activity.setSupportActionBar(toolbar);
        final ActionBar actionBar = activity.getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationContentDescription(R.string.back);
        toolbar.setNavigationOnClickListener(v -> activity.onBackPressed());
        applyActionBarStyle();
        progressBar.setVisibility(View.GONE);
        cardPager.setClipToPadding(false);
        // Each new view adds its own page listener, which onDestroyView clears.
        cardPager.addOnPageChangeListener(new DeckPageChangeListener(this, 0));

        // On first creation there is no bundle and the button keeps its inflated look. A stored
        // state of 1 shows unsave; any other value shows save.
        if(savedInstanceState != null && savedInstanceState.containsKey(SAVE_LAYOUT_BUNDLE)) {
            if (savedInstanceState.getBundle(SAVE_LAYOUT_BUNDLE).getInt(SAVE_LAYOUT_STATE_FIELD)==1) {
                showUnsaveButton();
            } else {
                showSaveButton();
            }
        }

        // A retained deckViewModel means the deck was already loaded, so it is redrawn with any
        // saved layout states instead of being fetched again.
        if (deckViewModel == null) {
            retrieveCardStream();
        } else {
            final SparseArray layoutStates = savedInstanceState != null
                    ? (SparseArray) savedInstanceState.get(VIEW_STATE_KEY)
                    : null;
            showDeck(deckViewModel, layoutStates);
        }
    }

    public final void showNetworkError() {
        // Ignored once the view is gone. Otherwise it hides the spinner and shows the error dialog
        // under a fixed tag.
        if (getView() != null) {
            spinner.setVisibility(View.GONE);
            new NetworkErrorDialogFragment().show(getFragmentManager(), ERROR_NETWORKL_FRAGMENT_TAG);
        }
    }

    public final void retrieveCardStream() {
        // The spinner shows only when the pager is empty, so a retry over loaded cards fetches
        // without one. When the service is not found the failure is only logged, and any spinner
        // shown here stays visible.
        if (cardPager.getAdapter() == null || cardPager.getAdapter().getCount() == 0)
            spinner.setVisibility(View.VISIBLE);
        try {
            MAFApplicationEnvironment.getInstance().locateService(getServiceId(), new ServiceAvailableCallback(this));
        } catch (ServiceLocatorRegistry.ServiceLocatorNotFoundException e) {
            BBCLog.i("deckfragment", "Service " + getServiceId() + " not found");
        }
    }
}
