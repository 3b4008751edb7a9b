/*
 * Turns a container's time as consumable into a delayed view stat. When a container starts being
 * consumable, a pending stat is recorded and handed to the handler. If the container stops being
 * consumable before the handler runs the stat, the stat is cancelled and dropped. The pendingStats
 * list and the handler's queue are changed together, and lookups match metadata by reference
 * rather than equals.
 */
package uk.co.quarator.maf.stats.card;

import android.util.Log;

import java.util.ArrayList;

import uk.co.quarator.maf.StatsCoordinator;
import uk.co.quarator.maf.components.ContainerMetadata;

public class ContainerViewStatsCoordinator implements StatsCoordinator {

    private static final int DEFAULT_DELAY_MILLIS = 2000;
    private final CardViewStatsHandler cardViewStatsHandler;
    private ArrayList<ContainerViewPendingStat> pendingStats = new ArrayList<>();

    public ContainerViewStatsCoordinator(CardViewStatsHandler cardViewStatsHandler) {
        this.cardViewStatsHandler = cardViewStatsHandler;
    }

    @Override
    public void didEndBeingConsumable(ContainerMetadata containerMetadata) {
        Log.v("dwell-stat", String.format("Gone: Type '%s' and title '%s'", containerMetadata.containerType, containerMetadata.containerTitle));
        ContainerViewPendingStat containerViewPendingStat = containerViewPendingStatForContainerMetadata(containerMetadata);
        if (containerViewPendingStat != null) {
            cardViewStatsHandler.stop(containerViewPendingStat);
            pendingStats.remove(containerViewPendingStat);
        }
    }

    @Override
    public void didStartBeingConsumable(ContainerMetadata containerMetadata) {
        Log.v("dwell-stat", String.format("Consumable: Type '%s' and title '%s'", containerMetadata.containerType, containerMetadata.containerTitle));
        // A second start for the same metadata object is ignored while its stat is still listed.
        // That includes a stat that has already fired, until didEndBeingConsumable removes it.
        if (containerViewPendingStatForContainerMetadata(containerMetadata) != null) return;

        ContainerViewPendingStat containerViewStat = new ContainerViewPendingStat(containerMetadata);
        pendingStats.add(containerViewStat);
        cardViewStatsHandler.run(containerViewStat);
    }

    private ContainerViewPendingStat containerViewPendingStatForContainerMetadata(ContainerMetadata containerMetadata) {
        for (ContainerViewPendingStat containerViewPendingStat : pendingStats) {
            // Reference comparison: an equal but distinct ContainerMetadata instance is not
            // matched, so it gets its own pending stat.
            if (containerViewPendingStat.getContainerMetadata() == containerMetadata) {
                return containerViewPendingStat;
            }
        }

        return null;
    }

    public static ContainerViewStatsCoordinator containerViewStatsCoordinatorWithDefaultHandler() {
        // Default wiring: each stat fires 2000 ms after its container becomes consumable, posted
        // through an Android Handler.
        return new ContainerViewStatsCoordinator(new DelayedCardViewStatsHandler(DEFAULT_DELAY_MILLIS, new AndroidMafHandler()));
    }

    public Integer getPendingStatsCount() {
        return pendingStats.size();
    }

    public void removeAllPendingStats() {
        // Cancelling on the handler and clearing the list together keeps the two in step; clearing
        // only one would leave stats firing untracked or being tracked but never fired.
        cardViewStatsHandler.stopAll();
        pendingStats.clear();
    }
}
