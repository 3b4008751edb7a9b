/*
 * Declares the stats configuration contract: a storage handler for the enabled flag, callbacks
 * told when stats are switched on or off, and the methods a configuration client exposes.
 */
package uk.co.quarator.maf.stats;

public interface StatsConfigHandler {
    interface StatsEnabledCallback {
        void statsEnabled(String sourcePage, boolean requiresRefresh);

        void statsDisabled();

    }


    interface StatsStorageHandler {
        boolean getStatsEnabled();

        void saveState(boolean statsEnabled);

        /**
         * Storage that always reports stats off and discards every save, so a client using it
         * keeps stats disabled.
         */
        public static final StatsStorageHandler NULL = new StatsStorageHandler() {
            @Override
            public boolean getStatsEnabled() {
                return false;
            }

            @Override
            public void saveState(boolean statsEnabled) {

            }
        };
    }

    public void addCallback(StatsEnabledCallback callback);

    public void setStatsStorageHandler(StatsStorageHandler statsStorageHandler);


}
