/*
 * Dismisses a lightbox image with a vertical flick. Move events from the view are collected as
 * velocities. On the up event, if the current image is not zoomed and more than two moves arrived,
 * the last three are averaged and tested against an angle limit and a minimum vertical speed. A
 * passing flick animates the image out, then navigates back when the animation finishes. The
 * velocities are cleared on every up event, so each gesture is judged on its own moves.
 */
package uk.co.quarator.maf;

import java.util.ArrayList;
import java.util.List;

import uk.co.quarator.maf.components.PinchZoomChangedListenable;
import uk.co.quarator.maf.components.PinchZoomImage;
import uk.co.quarator.maf.value.Velocity;

public class LightboxPresenter {
    List<Velocity> velocities = new ArrayList<Velocity>();
    /**
     * Set by the pinch-zoom listenable whenever the shown image changes; the up listener acts on
     * whichever image is current at that moment.
     */
    public PinchZoomImage currentPinchZoomImage;

    public LightboxPresenter(final BackNavigator backNavigator,
                             final LightboxView lightboxView,
                             final PinchZoomChangedListenable listenable,
                             final double minimumSwipeSpeedThreshold,
                             final double thresholdAngleFromTheVertical) {

        listenable.addPinchZoomImageChangedListener(new PinchZoomChangedListenable.PinchZoomImageChangedListener() {
            @Override
            public void pinchZoomImageChanged(PinchZoomImage pinchZoomImage) {
                currentPinchZoomImage = pinchZoomImage;
            }
        });

        lightboxView.addMoveEventListener(new LightboxView.MoveEventListener() {
            @Override
            public void invoke(Velocity velocity) {
                velocities.add(velocity);
            }
        });

        lightboxView.addUpEventListener(new LightboxView.UpEventListener() {
            @Override
            public void invoke() {
                // Requiring more than two moves guarantees that the three indexes read by the
                // averaging exist.
                if (!currentPinchZoomImage.isZoomed() && velocities.size() > 2) {
                    Velocity velocity = averageVerticalVelocityFromLastThreeMoves();
                    if (Math.abs(velocity.getAngle()) <= thresholdAngleFromTheVertical) {
                        if (Math.abs(velocity.vertical) > minimumSwipeSpeedThreshold) {
                            // A negative vertical average sends the image out upwards; zero or
                            // positive sends it downwards.
                            if (velocity.vertical < 0) {
                                currentPinchZoomImage.translateOutAndUp(new Runnable() {
                                    @Override
                                    public void run() {
                                        backNavigator.invoke();
                                    }
                                });
                            } else {
                                currentPinchZoomImage.translateOutAndDown(new Runnable() {
                                    @Override
                                    public void run() {
                                        backNavigator.invoke();
                                    }
                                });
                            }
                        }
                    }
                }
                velocities.clear();
            }
        });
    }

    private Velocity averageVerticalVelocityFromLastThreeMoves() {
        float vertical = 0;
        float horizontal = 0;
        // Walks the last three entries. With five moves it reads indexes 4, 3 and 2, and vertical
        // values of -300, -600 and -900 average to -600.
        for (int i = velocities.size() - 1; i >= velocities.size() - 3; i--) {
            vertical += velocities.get(i).vertical;
            horizontal += velocities.get(i).horizontal;
        }
        return new Velocity(horizontal / 3, vertical / 3);
    }
}
