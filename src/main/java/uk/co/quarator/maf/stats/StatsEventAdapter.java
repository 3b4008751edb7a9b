/*
 * Turns event-bus events into user-action stats calls. For each event it builds a label map from a
 * generator chosen by event type, then a generator run for every event, then labels taken from
 * container metadata, and passes the map to the stats client with an action type and name from two
 * resolvers. Builder gathers the resolvers, the every-event generator and the metadata source; the
 * client, page-type remap and generator registry are given to build. All dependencies are fixed at
 * construction and the adapter keeps no state between events.
 */
package uk.co.quarator.maf.stats;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;

class StatsEventAdapter implements MAFEventBus.Consumer {

    public interface StatsActionTypeResolver {
        String actionTypeForEvent(MAFEventBus.Event event);
    }

    public interface StatsActionNameResolver {
        String actionNameForEvent(MAFEventBus.Event event);
    }

    private final StatsClient statsClient;
    private final Map<String, String> pageTypeRemap;
    private final Map<String, StatsLabelGenerator> statsLabelGeneratorRegistry;
    private final StatsActionTypeResolver actionTypeResolver;
    private final StatsActionNameResolver actionNameResolver;
    private final StatsLabelGenerator mandatoryStats;
    private final ContainerMetadataResolver containerMetadataResolver;

    public StatsEventAdapter(StatsClient statsClient,
                             Map<String, String> pageTypeRemap,
                             Map<String, StatsLabelGenerator> statsLabelGeneratorHashMap,
                             StatsActionTypeResolver actionTypeResolver,
                             StatsActionNameResolver actionNameResolver,
                             StatsLabelGenerator mandatoryStats,
                             ContainerMetadataResolver containerMetadataResolver) {

        this.statsClient = statsClient;
        this.pageTypeRemap = pageTypeRemap;
        this.statsLabelGeneratorRegistry = statsLabelGeneratorHashMap;
        this.actionTypeResolver = actionTypeResolver;
        this.actionNameResolver = actionNameResolver;
        this.mandatoryStats = mandatoryStats;
        this.containerMetadataResolver = containerMetadataResolver;
    }

    /**
     * Null metadata gives an empty map, which adds no labels for events without a container.
     */
    private HashMap<String, String> getEventLabels(ContainerMetadata containerMetadata) {
        HashMap<String, String> statsLabels = new HashMap<>();
        if (containerMetadata != null) {
            try {
                // If UTF-8 encoding were refused, the labels put before the failing step would
                // remain and the later ones would be skipped, since the catch only prints the
                // trace.
                statsLabels.put("card_position", String.valueOf(containerMetadata.containerIndex));
                statsLabels.put("card_type", containerMetadata.containerType);
                // The title is form-encoded, so "Top Picks & More" becomes "Top+Picks+%26+More".
                statsLabels.put("card_title", URLEncoder.encode(containerMetadata.containerTitle, "UTF-8"));
                statsLabels.put("page_type", getRemappedPageType(containerMetadata.pageType, containerMetadata.pageId));
                // Custom labels go in last, so a custom key such as card_type replaces the value
                // set above.
                statsLabels.putAll(containerMetadata.customStatLabels);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return statsLabels;
    }

    /**
     * The remap is keyed by page id, not page type: with {"p42" -> "home"}, pageId "p42" and
     * pageType "list" give "home", and any other id keeps "list".
     */
    private String getRemappedPageType(String pageType, String pageId) {
        return pageTypeRemap.containsKey(pageId) ? pageTypeRemap.get(pageId) : pageType;
    }

    private void populateCustomStatsLabels(final MAFEventBus.Event event, Map<String, String> storage) {
        // Event types with no registered generator fall back to the do-nothing generator, so the
        // map stays empty at this step.
        StatsLabelGenerator statsLabelGenerator = statsLabelGeneratorRegistry.get(event.type);
        if (statsLabelGenerator == null) {
            statsLabelGenerator = StatsLabelGenerator.NULL;
        }
        statsLabelGenerator.populateStatsLabels(event, storage);
    }


    @Override
    public void eventReceived(final MAFEventBus.Event event) {
        final HashMap<String, String> eventLabels = new HashMap<>();
        populateCustomStatsLabels(event, eventLabels);
        // The every-event generator runs after the per-type one, so it overwrites any key both
        // set.
        mandatoryStats.populateStatsLabels(event, eventLabels);
        // Container labels are merged last and win on key clashes. Only labels added before this
        // call returns are in the map when userActionEvent runs; the NULL resolver never calls
        // back, so it adds nothing.
        containerMetadataResolver.retrieveContainerMetadataFromEvent(event, new ContainerMetadataResolver.Callback() {
            @Override
            public void hasContainerMetadata(ContainerMetadata containerMetadata) {
                eventLabels.putAll(getEventLabels(containerMetadata));
            }
        });
        // Both resolvers are called on every event, so each must be set before build; the
        // no-argument and one-argument Builder constructors leave the name resolver unset.
        statsClient.userActionEvent(actionTypeResolver.actionTypeForEvent(event), actionNameResolver.actionNameForEvent(event), eventLabels);
    }


    public static class Builder {

        private StatsActionTypeResolver actionTypeResolver;
        private StatsActionNameResolver actionNameResolver;
        /**
         * Defaults let build succeed without a generator or metadata source: no extra labels and
         * no container lookup.
         */
        private StatsLabelGenerator mandatoryStats = StatsLabelGenerator.NULL;
        private ContainerMetadataResolver containerMetadataResolver = ContainerMetadataResolver.NULL;

        public Builder() {

        }

        /**
         * Sets only a fixed action type; the action name still has to come from
         * withActionNameResolver.
         */
        public Builder(final String actionType) {
            actionTypeResolver = new StatsActionTypeResolver() {
                @Override
                public String actionTypeForEvent(MAFEventBus.Event event) {
                    return actionType;
                }
            };
        }

        /**
         * Resolvers and generator are read at build time, so changes made to the builder
         * afterwards do not affect an adapter already built.
         */
        public StatsEventAdapter build(StatsClient echoStatsClient, Map<String, String> pageTypeRemap, Map<String, StatsLabelGenerator> statsLabelGeneratorRegistry) {

            return new StatsEventAdapter(echoStatsClient,
                    pageTypeRemap,
                    statsLabelGeneratorRegistry,
                    actionTypeResolver, actionNameResolver, mandatoryStats, containerMetadataResolver);
        }

        public Builder(final String actionType, final String actionName) {
            actionTypeResolver = new StatsActionTypeResolver() {
                @Override
                public String actionTypeForEvent(MAFEventBus.Event event) {
                    return actionType;
                }
            };
            actionNameResolver = new StatsActionNameResolver() {
                @Override
                public String actionNameForEvent(MAFEventBus.Event event) {
                    return actionName;
                }
            };
        }

        public Builder withActionNameResolver(StatsActionNameResolver actionNameResolver) {
            this.actionNameResolver = actionNameResolver;
            return this;
        }

        public Builder withActionTypeResolver(StatsActionTypeResolver actionTypeResolver) {
            this.actionTypeResolver = actionTypeResolver;
            return this;
        }

        /**
         * Sets the generator run for every event, not one keyed by event type; that lookup uses
         * the registry given to build.
         */
        public Builder withStatsLabelGenerator(StatsLabelGenerator statsLabelGenerator) {
            this.mandatoryStats = statsLabelGenerator;
            return this;
        }

        /**
         * Replaces the metadata source with one that reads a ContainerMetadata from the event
         * payload under eventKey.
         */
        public Builder withContainerMetadataEventKey(String eventKey) {
            this.containerMetadataResolver = new ContainerMetadataFromEventExtractor(eventKey);
            return this;
        }

        public class ContainerMetadataFromEventExtractor implements ContainerMetadataResolver {

            /**
             * containerIndex holds the payload key passed to the constructor, not a position.
             */
            private final String containerIndex;

            public ContainerMetadataFromEventExtractor(String containerIndex) {
                this.containerIndex = containerIndex;
            }

            @Override
            public void retrieveContainerMetadataFromEvent(MAFEventBus.Event event, Callback callback) {
                // A missing key gives null, which is still passed to the callback and yields no
                // container labels; a value of another type fails on this cast.
                ContainerMetadata containerMetadata = (ContainerMetadata) event.payload.get(containerIndex);
                callback.hasContainerMetadata(containerMetadata);
            }

        }
    }

    public interface ContainerMetadataResolver {

        void retrieveContainerMetadataFromEvent(MAFEventBus.Event event, Callback callback);

        public interface Callback {
            void hasContainerMetadata(ContainerMetadata containerMetadata);
        }

        /**
         * Resolver that never invokes the callback, so events get no container labels.
         */
        ContainerMetadataResolver NULL = new ContainerMetadataResolver() {
            @Override
            public void retrieveContainerMetadataFromEvent(MAFEventBus.Event event, Callback callback) {

            }
        };
    }

}
