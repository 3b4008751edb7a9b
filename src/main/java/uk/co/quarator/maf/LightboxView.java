/*
 * Declares the touch events a lightbox view reports: moves that carry a velocity, and the finger
 * lifting.
 */
package uk.co.quarator.maf;

import uk.co.quarator.maf.value.Velocity;

public interface LightboxView {

    void addUpEventListener(UpEventListener upEventListener);

    void addMoveEventListener(MoveEventListener moveEventListener);

    boolean isZoomed();

    interface UpEventListener {
        void invoke();
    }

    interface MoveEventListener {
        void invoke(Velocity velocities);
    }

}
