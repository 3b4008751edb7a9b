package uk.co.quarator.smpan;

/** Posted on the player's bus when the player's volume control is to show (SMPFacade.showVolume). */
public final class ShowVolumeEvent {
}
