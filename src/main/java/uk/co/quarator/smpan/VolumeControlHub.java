package uk.co.quarator.smpan;

import eventbus.EventBus;

/** The facade's volume delegate: its requests (ShowVolumeEvent) go on the player's bus. */
public final class VolumeControlHub {

    public final EventBus eventBus;

    public VolumeControlHub(EventBus eventBus) {
        this.eventBus = eventBus;
    }
}
