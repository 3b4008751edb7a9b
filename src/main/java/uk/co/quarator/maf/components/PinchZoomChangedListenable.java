/*
 * Lets an owner register a callback that receives the current zoomable image whenever it changes.
 */
package uk.co.quarator.maf.components;

public interface PinchZoomChangedListenable {

    void addPinchZoomImageChangedListener(PinchZoomImageChangedListener l);

    public interface PinchZoomImageChangedListener {
        void pinchZoomImageChanged(PinchZoomImage currentImage);
    }
}
