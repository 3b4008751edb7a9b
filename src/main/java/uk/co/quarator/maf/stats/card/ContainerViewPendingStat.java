/*
 * A runnable that, when the handler finally runs it, logs and announces a CardViewEvent for one
 * container's metadata.
 */
package uk.co.quarator.maf.stats.card;

import android.util.Log;

import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.events.CardViewEvent;

class ContainerViewPendingStat implements Runnable {

    private final ContainerMetadata containerMetadata;

    public ContainerViewPendingStat(ContainerMetadata containerMetadata) {
        this.containerMetadata = containerMetadata;
    }

    @Override
    public void run() {
        Log.v("dwell-stat", String.format("Type: '%s' and title: '%s' did send stat event", containerMetadata.containerType, containerMetadata.containerTitle));
        CardViewEvent
                .event(containerMetadata)
                .announce();
    }

    /**
     * Lets the coordinator find this pending stat again by matching the metadata reference.
     */
    public ContainerMetadata getContainerMetadata() {
        return containerMetadata;
    }
}
