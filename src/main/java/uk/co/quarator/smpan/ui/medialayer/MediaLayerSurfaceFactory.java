package uk.co.quarator.smpan.ui.medialayer;

/** Makes the surfaces of the player's media layers. */
public interface MediaLayerSurfaceFactory {
}
