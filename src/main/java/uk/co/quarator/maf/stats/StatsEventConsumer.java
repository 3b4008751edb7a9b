/*
 * Subscribes a set of stats consumers to the shared MAFEventBus and turns the events they receive
 * into calls on a StatsClient. Each registration pairs an event type string with a consumer. Some
 * consumers are inner classes. The rest are StatsEventAdapters, each built with a fixed or
 * per-event action type and name, an optional label generator and a payload key for container
 * metadata. Every adapter is built with the same StatsClient, page type remap map and label
 * generator registry. The registry map is shared by reference, so generators added later through
 * registerStatsLabelGenerator land in the map the adapters were given. Construction alone is what
 * subscribes the consumers.
 */
package uk.co.quarator.maf.stats;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.events.ShareActionButtonTappedEvent;

public final class StatsEventConsumer {

    /**
     * Maps a pageId to the page_type label reported instead of the payload's own type. It is held
     * by reference, not copied, and the two-argument constructor supplies an empty map.
     */
    private final Map<String, String> pageTypeRemap;
    private final AppLifecycleEventListener appLifecycleEventListener;
    private final PageStatsListener pageStatsListener;
    private final StatsEventAdapter openUrlListener;
    private final StatsEventAdapter sendEmailListener;
    private final StatsEventAdapter shareButtonTappedListener;
    private final StatsEventAdapter shareActionButtonTappedListener;
    private final StatsEventAdapter pageRefreshListener;
    private final StatsEventAdapter imageViewTappedListener;
    private final StatsEventAdapter gallerySwipedEventListener;
    private final UserActionStatEventListener userActionStatEventListener;
    private final StatsEventAdapter userActionStatWithMetadataEventListener;
    private final StatsEventAdapter quizStartEventListener;
    private StatsEventAdapter signOutErrorEventConsumer;
    private final StatsEventAdapter signInEventConsumer;

    private StatsClient statsClient;
    /**
     * Prepended to page view counter names and to the "name" label of user action stat events.
     */
    private String counterPrefix;
    /**
     * Keyed by event type string and consulted by populateCustomStatsLabels; the same map instance
     * is handed to every adapter's build call.
     */
    private Map<String, StatsLabelGenerator> statsLabelGeneratorRegistry = new HashMap<String, StatsLabelGenerator>();

    /**
     * With the empty remap, every page keeps the pageType from its event payload.
     */
    public StatsEventConsumer(StatsClient statsClient, String counterPrefix) {
        this(statsClient, counterPrefix, new HashMap<String, String>());
    }

    /**
     * Each field below holds the consumer registered for one event type, so the fields stay
     * reachable for as long as this object lives.
     */
    public StatsEventConsumer(StatsClient statsClient, String counterPrefix, Map<String, String> pageTypeRemap) {
        this.statsClient = statsClient;
        this.counterPrefix = counterPrefix;
        this.pageTypeRemap = pageTypeRemap;

        appLifecycleEventListener = new AppLifecycleEventListener();
        MAFEventBus.getInstance().register("appLifecycleEvent", appLifecycleEventListener);
        pageStatsListener = new PageStatsListener();
        MAFEventBus.getInstance().register("pageDisplayEvent", pageStatsListener);
        // Open URL clicks get a link_url label from the event, and container metadata is read from
        // the "containerIndex" payload key.
        openUrlListener = new StatsEventAdapter.Builder("click", "link")
                .withStatsLabelGenerator(new StatsLabelGenerator() {
                    @Override
                    public void populateStatsLabels(MAFEventBus.Event event, Map<String, String> statsLabels) {
                        // The payload must hold a non-null URL under "url"; otherwise the cast or
                        // toExternalForm throws.
                        URL url = (URL) event.payload.get("url");
                        statsLabels.put("link_url", url.toExternalForm());
                    }
                })
                .withContainerMetadataEventKey("containerIndex")
                .build(statsClient, pageTypeRemap, statsLabelGeneratorRegistry);
        MAFEventBus.getInstance().register("openUrl", openUrlListener);
        sendEmailListener = new StatsEventAdapter.Builder("click", "send_feedback_cta")
                .withStatsLabelGenerator(new StatsLabelGenerator() {
                    @Override
                    public void populateStatsLabels(MAFEventBus.Event event, Map<String, String> statsLabels) {
                        // Adds the same constant label to every send email event, whatever the
                        // payload holds.
                        statsLabels.put("feedback", "feedback");
                    }
                })
                .build(statsClient, pageTypeRemap, statsLabelGeneratorRegistry);
        MAFEventBus.getInstance().register("SendEmailEvent", sendEmailListener);
        shareButtonTappedListener = new StatsEventAdapter.Builder("share", "share_cta")
                .withContainerMetadataEventKey("containerMetadata")
                .build(statsClient, pageTypeRemap, statsLabelGeneratorRegistry);
        MAFEventBus.getInstance().register("shareButtonTapped", shareButtonTappedListener);
        shareActionButtonTappedListener = new StatsEventAdapter.Builder("share", "share-action-bar")
                .withContainerMetadataEventKey("container metadata")
                .build(statsClient, pageTypeRemap, statsLabelGeneratorRegistry);
        MAFEventBus.getInstance().register(ShareActionButtonTappedEvent.EVENT_TYPE, shareActionButtonTappedListener);
        pageRefreshListener = new StatsEventAdapter.Builder("drag", "refresh")
                .build(statsClient, pageTypeRemap, statsLabelGeneratorRegistry);
        MAFEventBus.getInstance().register("pageRefreshEvent", pageRefreshListener);
        imageViewTappedListener = new StatsEventAdapter.Builder("open", "gallery")
                .withContainerMetadataEventKey("eventLabels")
                .build(statsClient, pageTypeRemap, statsLabelGeneratorRegistry);
        MAFEventBus.getInstance().register("imageViewTapped", imageViewTappedListener);
        // Only the action type is fixed here; the action name is worked out per event from the
        // swipe direction.
        gallerySwipedEventListener = new StatsEventAdapter.Builder("swipe")
                .withActionNameResolver(new StatsEventAdapter.StatsActionNameResolver() {
                    @Override
                    public String actionNameForEvent(MAFEventBus.Event event) {
                        int oldPagePosition = (Integer) event.payload.get("oldPagePosition");
                        int newPagePosition = (Integer) event.payload.get("newPagePosition");
                        // For example, old 2 and new 3 gives "next", while old 3 and new 2 gives
                        // "previous". Equal positions also give "previous".
                        return oldPagePosition < newPagePosition ? "next" : "previous";
                    }
                })
                .withStatsLabelGenerator(new StatsLabelGenerator() {
                    @Override
                    public void populateStatsLabels(MAFEventBus.Event event, Map<String, String> statsLabels) {
                        // image_number is the position before the swipe. A swipe from 0 to 1 in a
                        // five-page gallery labels image_number 0 and total_images 5.
                        int imageNumber = (Integer) event.payload.get("oldPagePosition");
                        int totalImageNumber = (Integer) event.payload.get("galleryPageCount");
                        statsLabels.put("image_number", String.valueOf(imageNumber));
                        statsLabels.put("total_images", String.valueOf(totalImageNumber));
                    }
                })
                .build(statsClient, pageTypeRemap, statsLabelGeneratorRegistry);
        MAFEventBus.getInstance().register("gallerySwipeEvent", gallerySwipedEventListener);

        userActionStatEventListener = new UserActionStatEventListener();
        MAFEventBus.getInstance().register(UserActionStatEvent.EVENT_TYPE, userActionStatEventListener);

        // Neither action type nor name is fixed. Both are read from the keys that
        // UserActionStatWithMetadataEvent.event writes, so producers decide them per event.
        userActionStatWithMetadataEventListener = new StatsEventAdapter.Builder()
                .withActionTypeResolver(new StatsEventAdapter.StatsActionTypeResolver() {

                    @Override
                    public String actionTypeForEvent(MAFEventBus.Event event) {
                        return (String) event.payload.get(UserActionStatWithMetadataEvent.KEY_ACTION_TYPE);
                    }
                })
                .withActionNameResolver(new StatsEventAdapter.StatsActionNameResolver() {

                    @Override
                    public String actionNameForEvent(MAFEventBus.Event event) {
                        return (String) event.payload.get(UserActionStatWithMetadataEvent.KEY_ACTION_NAME);
                    }
                })
                .withContainerMetadataEventKey(UserActionStatWithMetadataEvent.KEY_CONTAINER_METADATA)
                .build(statsClient, pageTypeRemap, statsLabelGeneratorRegistry);
        MAFEventBus.getInstance().register(UserActionStatWithMetadataEvent.EVENT_TYPE, userActionStatWithMetadataEventListener);

        quizStartEventListener = new StatsEventAdapter.Builder("click", "quiz-started")
                .withContainerMetadataEventKey("containerMetadata")
                .build(statsClient, pageTypeRemap, statsLabelGeneratorRegistry);
        MAFEventBus.getInstance().register("StartQuizEvent", quizStartEventListener);

        signOutErrorEventConsumer = new StatsEventAdapter.Builder("bbc-id", "sign-out")
                .withStatsLabelGenerator(new StatsLabelGenerator() {
                    @Override
                    public void populateStatsLabels(MAFEventBus.Event event, Map<String, String> statsLabels) {
                        // The stored value is compared with boxed Integers. Integer 1 gives
                        // user_requested, Integer 3 gives token_revoked, and anything else,
                        // including a Long 1, gives unknown. A missing key throws before any label
                        // is set.
                        if (event.payload.get("obtadex-signed-out-reason-key").equals(1)) {
                            statsLabels.put("sign-out-reason", "user_requested");
                        } else if (event.payload.get("obtadex-signed-out-reason-key").equals(3)) {
                            statsLabels.put("sign-out-reason", "token_revoked");
                        } else {
                            statsLabels.put("sign-out-reason", "unknown");
                        }
                    }
                })
                .build(statsClient, pageTypeRemap, statsLabelGeneratorRegistry);
        MAFEventBus.getInstance().register("obtadex-signed-out-event", signOutErrorEventConsumer);

        signInEventConsumer = new StatsEventAdapter.Builder("obtadex-signed-in", "sign in")
                .build(statsClient, pageTypeRemap, statsLabelGeneratorRegistry);
        MAFEventBus.getInstance().register("obtadex-signed-in-event", signInEventConsumer);
    }

    /**
     * Starts each event with a fresh, empty label map. Lifecycle types other than the two handled
     * cases are ignored without reporting.
     */
    private class AppLifecycleEventListener implements MAFEventBus.Consumer {
        @Override
        public void eventReceived(final MAFEventBus.Event event) {
            final int appLifecycleEventType = (Integer) event.payload.get("appLifecycleEventType");

            HashMap<String, String> eventLabels = new HashMap<String, String>();

            // 0 = foregrounded, 1 = backgrounded
            switch (appLifecycleEventType) {
                case 0:
                    statsClient.appForegrounded(eventLabels);
                    break;
                case 1:
                    statsClient.appBackgrounded(eventLabels);
                    break;
            }
        }
    }

    /**
     * Builds the counter name from the prefix and pageId. For example, prefix "app." and pageId
     * "home" give "app.home.page". A labels map found in the payload is used and mutated in place
     * rather than copied.
     */
    private class PageStatsListener implements MAFEventBus.Consumer {
        @Override
        public void eventReceived(MAFEventBus.Event event) {
            String pageId = (String) event.payload.get("pageId");
            String viewCounterName = counterPrefix + pageId + ".page";
            // pageType must be present; toString lets the payload hold any object type here.
            String defaultPageType = event.payload.get("pageType").toString();

            HashMap<String, String> eventLabels;
            if (event.payload.get("eventLabels") != null) {
                eventLabels = (HashMap) event.payload.get("eventLabels");
            } else {
                eventLabels = new HashMap<String, String>();
            }

            // Custom labels are added before page_type is set, so a generator that writes
            // page_type is overwritten by the remapped value.
            populateCustomStatsLabels(event, eventLabels);
            eventLabels.put("page_type", getRemappedPageType(defaultPageType, pageId));
            statsClient.viewEvent(viewCounterName, eventLabels);
        }
    }

    /**
     * Forwards the payload's action type, name and labels to userActionEvent. The labels map must
     * be non-null.
     */
    private class UserActionStatEventListener implements MAFEventBus.Consumer {
        @Override
        public void eventReceived(final MAFEventBus.Event event) {
            String actionType = (String) event.payload.get(UserActionStatEvent.KEY_ACTION_TYPE);
            String actionName = (String) event.payload.get(UserActionStatEvent.KEY_ACTION_NAME);
            HashMap<String, String> eventLabels = (HashMap<String, String>) event.payload.get(UserActionStatEvent.KEY_EVENT_LABELS);
            if (eventLabels.get("name") != null) {
                // Rewrites the "name" entry in the payload's own map. For example, prefix "app."
                // and name "play" give "app.play".
                eventLabels.put("name", counterPrefix + eventLabels.get("name"));
            }

            statsClient.userActionEvent(actionType, actionName, eventLabels);
        }
    }

    private String getRemappedPageType(String defaultPageType, String pageId) {
        // containsKey decides the case, so a pageId mapped to null reports a null page type rather
        // than the default.
        if (pageTypeRemap.containsKey(pageId)) {
            return pageTypeRemap.get(pageId);
        }
        return defaultPageType;
    }

    /**
     * Looks the generator up by the event's type; with none registered, the NULL generator leaves
     * the map unchanged.
     */
    private void populateCustomStatsLabels(MAFEventBus.Event event, Map<String, String> stringStringMap) {
        StatsLabelGenerator statsLabelGenerator = statsLabelGeneratorRegistry.get(event.type);
        if (statsLabelGenerator == null) {
            statsLabelGenerator = StatsLabelGenerator.NULL;
        }
        statsLabelGenerator.populateStatsLabels(event, stringStringMap);
    }

    /**
     * Replaces any generator already registered for the same type, and applies to page display
     * events handled after the call.
     */
    public void registerStatsLabelGenerator(String eventType, StatsLabelGenerator statsLabelGenerator) {
        statsLabelGeneratorRegistry.put(eventType, statsLabelGenerator);
    }
}
