/*
 * Shows a deck of flashcards as a swipeable pager, loads it from a component service and reports
 * reading progress. onViewCreated, the retry event and swipe-to-refresh all call loadContent,
 * which either navigates to a network warning page or requests the component and passes it to
 * setContent, where the DeckPagerAdapter is built or updated and the header and end-of-deck views
 * are filled. The page listener fades the header on the first page and the end layout toward the
 * last, animates the progress bar, and for middle pages schedules a delayed read report on a
 * background HandlerThread that the first and last pages cancel. Event-bus listeners live from
 * onStart to onStop, and bound views are valid only between onCreateView and onDestroyView.
 */
package uk.co.quarator.solmevan.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import uk.co.quarator.solmevan.AppServices;
import uk.co.quarator.solmevan.SolmevanApplication;
import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.deck.model.StudyGuide;
import uk.co.quarator.solmevan.deck.view.model.DeckViewModel;
import uk.co.quarator.solmevan.error.NetworkErrorDialogFragment;
import uk.co.quarator.solmevan.error.page.NetworkWarningErrorPageFragment;
import uk.co.quarator.solmevan.error.page.model.ErrorPageViewModel;
import uk.co.quarator.solmevan.events.DeckActionEvent;
import uk.co.quarator.solmevan.uas.action.deck.DeckEndAction;
import uk.co.quarator.solmevan.uas.action.deck.DeckProgressAction;
import uk.co.quarator.solmevan.uas.action.deck.FlashcardReadAction;
import uk.co.quarator.solmevan.uas.action.deck.StudyGuideAction;
import uk.co.quarator.solmevan.util.ImageResolver;
import uk.co.quarator.solmevan.util.NetworkUtils;
import uk.co.quarator.solmevan.util.tracking.AnalyticsTracker;
import uk.co.quarator.solmevan.web.page.WebViewPageFragment;
import uk.co.quarator.maf.EventDispatcher;
import uk.co.quarator.maf.Maf;
import uk.co.quarator.maf.components.TrackingInfo;
import uk.co.quarator.maf.events.NavigationEvent;
import uk.co.quarator.maf.events.RefreshEvent;
import uk.co.quarator.maf.logging.MafLog;
import uk.co.quarator.maf.navigation.page.PageRequest;
import uk.co.quarator.maf.services.ComponentService;
import uk.co.quarator.maf.services.ServiceLocatorRegistry;
import uk.co.quarator.maf.view.ComponentViewModel;
import uk.co.quarator.maf.view.ContainerViewModel;

public class DeckPageFragment extends BaseFragment {

    public static final String TAG = DeckPageFragment.class.getCanonicalName();

    public static final String PAGE_ID_KEY = DeckPageFragment.class.getCanonicalName() + ".PAGE_ID";

    /**
     * Private and only read in hideSpinner, so as shown pull-to-refresh is re-enabled every time
     * the spinner hides.
     */
    private boolean refreshEnabled = true;

    @Bind(R.id.card_container_list_toolbar)
    Toolbar toolbar;

    @Bind(R.id.title_toolbar)
    TextView title;

    @Bind(R.id.pager_collection)
    ViewPager container;

    @Bind(R.id.card_container_list_refresh)
    SwipeRefreshLayout refreshLayout;

    @Bind(R.id.card_container_spinner)
    ProgressBar spinner;

    @Bind(R.id.card_container_progress)
    ProgressBar progress;

    @Bind(R.id.synopsis_textview)
    TextView synopsisTextview;

    @Bind(R.id.deck_card_count)
    TextView deckCardCount;

    @Bind(R.id.deck_background_image)
    ImageView deckBackgroundImage;

    @Bind(R.id.deck_end_layout)
    ViewGroup deckEndLayout;

    @Bind(R.id.end_deck_button_study_guide)
    ViewGroup endDeckStudyGuideButton;

    @Bind(R.id.description_textview)
    TextView description;

    @Bind(R.id.end_deck_button_study_guide_text)
    TextView studyGuideLabel;

    @Bind(R.id.end_deck_continue_text)
    TextView endDeckBackToLabel;

    @Bind(R.id.end_deck_study_guide_container)
    ViewGroup studyGuideContainer;

    /**
     * Set when showNetworkSnackbar creates the warning and cleared by dismissNetworkSnackbar; the
     * null check on creation keeps a second snackbar from stacking on the first.
     */
    private Snackbar networkSnackbar;

    /**
     * Created lazily by scheduleReadAction on its own HandlerThread and set back to null by
     * MSG_DIE; every access is guarded by readLock because both the UI thread and that background
     * thread read and write it.
     */
    private Handler readHandler;

    /**
     * Last DeckViewModel passed to setContent; read by updateViews and by ReadHandler to look up
     * flashcards by index.
     */
    private DeckViewModel deck;

    private String currentDeckId;

    private final Object readLock = new Object();

    /**
     * A RETRY_EVENT_TYPE event received while started re-runs the whole load from the network
     * check onward.
     */
    private EventDispatcher.Listener retryListener = new EventDispatcher.Listener() {
        @Override
        public void onEvent(EventDispatcher.Event event) {
            loadContent();
        }
    };

    /**
     * The payload's "position" value is used as a view tag, so the adapter must tag each page's
     * ScrollView with an equal object for findViewWithTag to find it.
     */
    private EventDispatcher.Listener scrollToTopListener = new EventDispatcher.Listener() {
        @Override
        public void onEvent(EventDispatcher.Event event) {
            ScrollView scrollView = (ScrollView)container.findViewWithTag(event.payload.get("position"));
            scrollView.smoothScrollTo(0, 0);
        }
    };

    /**
     * State 2 shows the warning snackbar and state 3 dismisses it; any other value leaves the
     * snackbar as it is.
     */
    private EventDispatcher.Listener networkStateListener = new EventDispatcher.Listener() {
        @Override
        public void onEvent(EventDispatcher.Event event) {
            int newNetworkState = (int) event.payload.get("KEY_NETWORK_STATE");
            if (newNetworkState == 2) {
                showNetworkSnackbar();
            } else if (networkSnackbar != null && newNetworkState == 3) {
                dismissNetworkSnackbar();
            }
        }
    };

    @Override
    public String getDeckType() {
        return "Deck";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Removes a snackbar left from before the fragment stopped, so a new one is made only if
        // another state-2 event arrives.
        dismissNetworkSnackbar();
        EventDispatcher.getInstance().register("ScrollToTopEvent", scrollToTopListener);
        EventDispatcher.getInstance().register("RETRY_EVENT_TYPE", retryListener);
        EventDispatcher.getInstance().register("NETWORK_STATE_CHANGED_EVENT", networkStateListener);
    }

    /**
     * Unregisters the same three listener instances registered in onStart, so no event reaches the
     * fragment while it is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventDispatcher.getInstance().unregister("ScrollToTopEvent", scrollToTopListener);
        EventDispatcher.getInstance().unregister("RETRY_EVENT_TYPE", retryListener);
        EventDispatcher.getInstance().unregister("NETWORK_STATE_CHANGED_EVENT", networkStateListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_pager_collection, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // Must run first: every step below uses fields that ButterKnife assigns here.
        ButterKnife.bind(this, view);

        // MULTIPLY tints the spinner's indeterminate drawable with the deck spinner colour.
        spinner.getIndeterminateDrawable()
                .setColorFilter(ContextCompat.getColor(getContext(), R.color.deck_spinner_color),
                        PorterDuff.Mode.MULTIPLY);

        setupToolbar();

        updateForwardIfNeeded();

        // The card progress bar stays hidden until updateViews shows it once content has loaded.
        progress.setVisibility(View.GONE);

        refreshLayout.setColorSchemeResources(
                R.color.refresh_spinner_1,
                R.color.refresh_spinner_2,
                R.color.refresh_spinner_3,
                R.color.refresh_spinner_4,
                R.color.refresh_spinner_5
        );

        // A pull first announces a RefreshEvent on the event bus, then reloads this fragment's
        // content; updateViews later stops the refreshing indicator through hideRefresh.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshContent();
                loadContent();
            }
        });

        // Lets pages draw into the pager's padding instead of being clipped at it.
        container.setClipToPadding(false);

        container.a(new ViewPager.OnPageChangeListener() {
            // position is the page at the left of the visible area and positionOffset the fraction
            // scrolled toward the next, so dragging from page 0 to page 1 fades the header: offset
            // 0.25 gives alpha 0.75.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Scroll callbacks can arrive before setContent installs an adapter; nothing
                // changes until then.
                if (container.getAdapter() != null) {
                    if (position == 0) {
                        //first page
                        synopsisTextview.setVisibility(View.VISIBLE);
                        description.setVisibility(View.VISIBLE);
                        deckCardCount.setVisibility(View.VISIBLE);
                        deckEndLayout.setVisibility(View.GONE);
                        float alpha = 1 - Math.abs(positionOffset);
                        synopsisTextview.setAlpha(alpha);
                        description.setAlpha(alpha);
                        deckCardCount.setAlpha(alpha);
                    } else {
                        // Pages after the first hide the header outright instead of fading it.
                        description.setVisibility(View.GONE);
                        synopsisTextview.setVisibility(View.GONE);
                        deckCardCount.setVisibility(View.GONE);
                        // With 12 pages the last is index 11 and the second to last 10; dragging
                        // from 10 toward 11 fades the end layout in (offset 0.4 gives alpha 0.4),
                        // and at 11 it is fully shown.
                        int adapterPageCount = container.getAdapter().getCount();
                        if (position == adapterPageCount - 1) {
                            //last page
                            deckEndLayout.setVisibility(View.VISIBLE);
                            deckEndLayout.setAlpha(1);
                            // Raises the end layout above its siblings so it draws over the pager
                            // on the last page.
                            deckEndLayout.bringToFront();
                        } else if (position == adapterPageCount - 2) {
                            //second to last page
                            if (positionOffset == 0) {
                                deckEndLayout.setVisibility(View.GONE);
                            } else {
                                float alpha = Math.abs(positionOffset);
                                deckEndLayout.setAlpha(alpha);
                                deckEndLayout.setVisibility(View.VISIBLE);
                            }
                            // bring the refresh layout to the front
                            refreshLayout.bringToFront();
                        } else {
                            deckEndLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Maps the selected page to a percentage with integer division: with 5 pages, position
            // 2 gives (100 / 4) * 2 = 50, while 7 pages step by 16 and would stop at 80, so the
            // last page is set to 100 explicitly.
            @Override
            public void onPageSelected(int position) {
                ObjectAnimator animation;
                if (position < container.getAdapter().getCount() - 1) {
                    animation = ObjectAnimator.ofInt(progress, "progress",
                            (100 / (container.getAdapter().getCount() - 1)) * position);
                } else {
                    animation  = ObjectAnimator.ofInt(progress, "progress", 100);
                }

                // Animates the bar from its current value to the target over 150 ms, slowing
                // toward the end.
                animation.setDuration(150);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.start();

                // The first page (header) and the last page (deck end) are not cards, so both
                // cancel any pending read report; reaching the last page also reports the deck end
                // and hides the pager's descendants from accessibility services.
                if (position == 0) {
                    cancelReadAction();
                    container.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                } else if (position == container.getAdapter().getCount() - 1) {
                    cancelReadAction();
                    sendDeckEndAction(currentDeckId);
                    container.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                } else {
                    // Middle pages are cards; a read report for this position is sent only if no
                    // other card page is selected within the configured delay.
                    scheduleReadAction(position);
                    container.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // nothing to do
            }
        });
    }

    private void refreshContent() {
        EventDispatcher.getInstance().announce(RefreshEvent.create());
    }

    /**
     * The host must be an AppCompatActivity or the cast fails; the toolbar's back arrow acts like
     * the system back button.
     */
    protected void setupToolbar() {
        android.support.v7.app.AppCompatActivity hostActivity = (android.support.v7.app.AppCompatActivity) getActivity();
        hostActivity.setSupportActionBar(toolbar);

        hostActivity.getSupportActionBar().b(false);

        toolbar.setNavigationIcon(R.drawable.ic_settings_back_arrow);
        toolbar.setNavigationContentDescription(R.string.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page listener is told before loading starts, so it sees the view before any content
        // arrives.
        if (pageListener != null) {
            pageListener.onPageViewCreated(this);
        }
        loadContent();
    }

    /**
     * With a network warning due, nothing is requested: the spinner hides and navigation to the
     * warning page is announced. Otherwise results are routed: an ErrorPageViewModel, a request
     * error or an unavailable service shows the error dialog, no network navigates to the
     * no-network page, and any other component goes to showErrorOrContent.
     */
    private void loadContent() {
        if (NetworkUtils.shouldShowNetworkWarning(getActivity().getApplicationContext())) {
            hideSpinner();
            showNetworkWarningPage();
        } else {
            showSpinner();
            try {
                Maf.getInstance().locateService(getServiceId(), new ServiceLocatorRegistry.Callback() {
                    @Override
                    public void onServiceLocated(final ComponentService componentServices) {
                        componentServices.requestComponent(new ComponentService.Listener() {
                            @Override
                            public void onComponentLoaded(ComponentViewModel component) {
                                if (component instanceof ErrorPageViewModel) {
                                    showNetworkErrorPage();
                                } else {
                                    showErrorOrContent(component);
                                }
                            }
                            @Override
                            public void onNetworkUnavailable() {
                                showNoNetworkPage();
                            }
                            @Override
                            public void onError() {
                                showNetworkErrorPage();
                            }
                        });
                    }

                    @Override
                    public void onServiceUnavailable() {
                        showNetworkErrorPage();
                    }
                });
            } catch (ServiceLocatorRegistry.ServiceLocatorNotFoundException e) {
                MafLog.log(TAG, "Service " + getServiceId() + " not found");
            }
        }
    }

    protected void showNoNetworkPage() {
        EventDispatcher.getInstance().announce(NavigationEvent.create(new PageRequest("nonetwork", null, "NO_NETWORK_PAGE_TYPE")));
    }

    protected void showNetworkWarningPage() {
        EventDispatcher.getInstance().announce(NavigationEvent.create(new PageRequest(NetworkWarningErrorPageFragment.PAGE_ID_KEY, null, "NetworkWarningError")));
    }

    /**
     * Shows at most one indefinite snackbar at a time; its Settings action announces navigation to
     * the settings page, and it is removed through dismissNetworkSnackbar.
     */
    protected void showNetworkSnackbar() {
        if (networkSnackbar == null) {
            networkSnackbar = Snackbar.make(getView(), a(R.string.network_warning_dropdown_message),
                    Snackbar.LENGTH_INDEFINITE).setAction(R.string.settings, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventDispatcher.getInstance().announce(NavigationEvent.create(new PageRequest("settings_pageid",
                            "settings_serviceid",
                            "settings_pagetype")));
                }
            }).e(ContextCompat.getColor(getActivity(), R.color.solmevan_palette_orange));
            networkSnackbar.b();
        }
    }

    protected void dismissNetworkSnackbar() {
        if (networkSnackbar != null) {
            networkSnackbar.c();
            // Clearing the field lets showNetworkSnackbar build a new snackbar next time.
            networkSnackbar = null;
        }
    }

    protected void showNetworkErrorPage() {
        if (hasActivity()) {
            hideSpinner();
            NetworkErrorDialogFragment.newInstance().show(n(), "ERROR_NETWORK_FRAGMENT_TAG");
        }
    }

    protected void showErrorOrContent(ComponentViewModel component) {
        if (hasActivity()) {
            setContent(component);
            updateViews(true);
        }
    }

    /**
     * Tests for a live view rather than an activity: service callbacks arrive asynchronously and
     * can come after onDestroyView, when ButterKnife has nulled the bound fields.
     */
    private boolean hasActivity() {
        return getView() != null;
    }

    protected void setContent(ComponentViewModel component) {
        // Components that are not containers are ignored. The first container creates the adapter
        // with a new list copied from the registered component factories; later loads, such as a
        // refresh, pass the model to the existing adapter.
        if (component != null && component instanceof ContainerViewModel) {
            if (container.getAdapter() == null) {
                container.setAdapter(new DeckPagerAdapter(new ArrayList<>(Maf.getInstance().getComponentFactories()), (ContainerViewModel) component));
            } else {
                ((DeckPagerAdapter) container.getAdapter()).setViewModel((ContainerViewModel) component);
            }

            // Only a DeckViewModel updates deck state, header texts and the study guide; any other
            // container still fills the pager.
            if (component instanceof DeckViewModel) {
                deck = (DeckViewModel) component;
                DeckViewModel currentDeck = (DeckViewModel) component;
                currentDeckId = currentDeck.getDeckId();
                // Progress position 0 is reported each time a deck is set, including after a
                // refresh.
                sendProgressAction(currentDeckId, 0);

                // Joins topic tracking name, ".flashcards." and deck id: topic "biology" with deck
                // "d7" gives "biology.flashcards.d7".
                String trackingPageId = deck.getTopic().getTrackingName() + ".flashcards." + deck.getDeckId();
                AnalyticsTracker.trackDeckPage(SolmevanApplication.getInstance().getAnalyticsClient(), trackingPageId, deck.getDeckId());

                // R.drawable.generic is passed as the fallback image resource.
                int iconResource = ImageResolver.getImageResource(deck.getImageName(), getContext(), R.drawable.generic);
                deckBackgroundImage.setImageResource(iconResource);

                // Final so the click listener below can capture it.
                final StudyGuide studyGuide = deck.getStudyGuide();

                title.setText(deck.getTitle());

                endDeckBackToLabel.setText(getString(R.string.bookend_studyguide_back_android, deck.getTopicTitle()));
                synopsisTextview.setText(deck.getTitle());

                // Without a study guide the whole study guide block at the deck end is hidden;
                // with one, its button opens the guide's URL and reports a study guide action with
                // the guide's id.
                if (studyGuide != null) {
                    studyGuideContainer.setVisibility(View.VISIBLE);
                    studyGuideLabel.setText(studyGuide.getTitle());
                    endDeckStudyGuideButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebViewPageFragment.openAppPage(studyGuide.getUrl());
                            sendFlashcardAction(studyGuide.getId());
                        }
                    });
                } else {
                    studyGuideContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void setTitle(String title) {
        this.title.setText(title);
    }

    private void updateViews(boolean refresh) {
        if (refresh) {
            description.setText(a(R.string.flashcard_instruction_text_android));
            // The count leaves out two pages, the header and the deck end: 12 pages show 10
            // flashcards.
            deckCardCount.setText(getString(R.string.number_of_flashcard_android, container.getAdapter().getCount() - 2));
            showProgress();
            synopsisTextview.announceForAccessibility(deck.getTitle());
            container.announceForAccessibility(getContext().getString(R.string.flashcard_swipe_left_accessibility));
        }

        // The spinner and refresh indicator are cleared whether or not refresh is true.
        hideSpinner();
        hideRefresh();
    }

    private void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    private void hideSpinner() {
        spinner.setVisibility(View.GONE);
        // Re-enables pull-to-refresh, which showSpinner turned off.
        if (refreshEnabled) {
            refreshLayout.setEnabled(true);
        }
    }

    private void hideRefresh() {
        refreshLayout.setRefreshing(false);
    }

    private void showSpinner() {
        // The spinner shows, and pull-to-refresh is disabled, only while no pages are loaded yet.
        if (container.getAdapter() == null || container.getAdapter().getCount() == 0) {
            spinner.setVisibility(View.VISIBLE);
            refreshLayout.setEnabled(false);
        }
    }

    @OnClick(R.id.end_deck_button_continue)
    public void onEndDeckClick() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.cross_imageview)
    public void onCloseDeck() {
        sendCloseDeckAction();
    }

    protected void sendCloseDeckAction() {
        // Close is announced as a DeckActionEvent with code 3.
        EventDispatcher.getInstance().announce(DeckActionEvent.create(3));
    }

    @Override
    protected void finishIfDone(int newState) {
        final Activity activity = getActivity();
        // Finishes for states 1 and 3 only, and skips a missing or already finishing activity so
        // finish is not called twice.
        if (activity != null && !activity.isFinishing()
                && (newState == 1
                    || newState == 3)) {
            activity.finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields; later callbacks find getView() null through hasActivity and skip
        // the views.
        ButterKnife.unbind(this);
    }

    private void sendDeckEndAction(String deckId) {
        Log.d(TAG, "Sending deck end action for " + deckId);
        AppServices.getInstance().getUasClient().sendAction(DeckEndAction.create(deckId));
        AnalyticsTracker.trackDeckEnd(SolmevanApplication.getInstance().getAnalyticsClient());
    }

    /**
     * position counts pages with the header as 0, matching the pager positions.
     */
    private void sendProgressAction(String deckId, int position) {
        Log.d(TAG, "Sending progress deck action, position " + position);
        AppServices.getInstance().getUasClient().sendAction(DeckProgressAction.create(deckId, position));
    }

    private void sendFlashcardReadAction(String flashcardId, int position) {
        Log.d(TAG, "Sending flashcard read action for " + flashcardId);
        AppServices.getInstance().getUasClient().sendAction(FlashcardReadAction.create(flashcardId));
        // Cards start after the header page, so page 3 is card index 2.
        TrackingInfo item = deck.getCard(position - 1).getTrackingInfo();
        String source = item.source;
        String contentId = item.contentId;

        AnalyticsTracker.trackFlashcardRead(SolmevanApplication.getInstance().getAnalyticsClient(), position, flashcardId, source, contentId);
    }

    private void sendFlashcardAction(String flashcardId) {
        AppServices.getInstance().getUasClient().sendAction(StudyGuideAction.create(flashcardId));
    }

    /**
     * One background thread is reused: it is created on first need, and each new card page removes
     * any pending read and pending shutdown, so only a page that stays selected for the whole
     * delay is reported. With a delay of 3, swiping to pages 1, 2 and 3 in quick succession
     * reports only page 3, three seconds after it was selected.
     */
    private void scheduleReadAction(int position) {
        synchronized (readLock) {
            if (readHandler == null) {
                final HandlerThread readHandlerThread =
                        new HandlerThread("ReadDeck", Process.THREAD_PRIORITY_BACKGROUND);
                readHandlerThread.start();
                readHandler = new ReadHandler(readHandlerThread.getLooper());
            }

            final Message msg = readHandler.obtainMessage(MSG_READ_CARD);
            msg.obj = position;

            final int waitSeconds = getResources().getInteger(R.integer.deck_read_action_delay_seconds);

            // The message built above is not queued yet, so these removals clear only older reads
            // and shutdowns; removing MSG_DIE keeps the thread alive while the user is still
            // paging.
            readHandler.removeMessages(MSG_READ_CARD);
            readHandler.removeMessages(MSG_DIE);
            // waitSeconds * 1000 converts the resource value to milliseconds.
            readHandler.sendMessageDelayed(msg, waitSeconds * 1000);
        }
    }

    /**
     * Drops a pending read and schedules the thread to quit after 3 seconds; a card page selected
     * within that time cancels the quit and reuses the thread.
     */
    private void cancelReadAction() {
        synchronized (readLock) {
            if (readHandler != null) {
                readHandler.removeMessages(MSG_READ_CARD);
                readHandler.removeMessages(MSG_DIE);
                readHandler.sendMessageDelayed(readHandler.obtainMessage(MSG_DIE), 3000);
            }
        }
    }

    /**
     * Message code for a delayed card read report carrying the page position in obj.
     */
    private static final int MSG_READ_CARD = -791613427;

    /**
     * Message code that makes ReadHandler quit its looper.
     */
    private static final int MSG_DIE = -559038737;

    /**
     * Runs on the ReadDeck background thread, so progress and read reports and the deck lookups
     * happen off the UI thread.
     */
    private class ReadHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DIE:
                    synchronized (readLock) {
                        if (readHandler != null) {
                            // Quitting the looper ends the thread; nulling the field under the
                            // lock makes the next scheduleReadAction start a fresh one.
                            readHandler.getLooper().quit();
                            readHandler = null;
                        }
                    }
                    break;
                case MSG_READ_CARD:
                    final int readPosition = (int) msg.obj;
                    // Position 0 is the header, so only later pages report progress and the
                    // flashcard at index position - 1.
                    if (readPosition > 0) {
                        sendProgressAction(currentDeckId, readPosition);
                        final String flashcardId = deck.getFlashcardId(readPosition - 1);
                        sendFlashcardReadAction(flashcardId, readPosition);
                    }
                    // After each read the thread is set to quit 3 seconds later unless another
                    // card page is scheduled first.
                    synchronized (readLock) {
                        if (readHandler != null) {
                            final Message killMsg = readHandler.obtainMessage(MSG_DIE);
                            readHandler.sendMessageDelayed(killMsg, 3000);
                        }
                    }
                    break;
            }
        }

        /**
         * Messages are handled on whichever thread owns the given looper, here the ReadDeck
         * thread.
         */
        public ReadHandler(Looper looper) {
            super(looper);
        }
    }
}
