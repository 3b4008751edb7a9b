/*
 * Contract for a zoomable image that reports its zoom state and can animate out downward or
 * upward, then run a callback.
 */
package uk.co.quarator.maf.components;

public interface PinchZoomImage {

    boolean isZoomed();

    void translateOutAndDown(Runnable onAnimationComplete);

    void translateOutAndUp(Runnable onAnimationComplete);
}
