package uk.co.quarator.smpan.ui.medialayer;

/** The layer of a playout window that the player's media is drawn in (SMPFacade.createMediaLayer). */
public interface MediaLayer {
}
