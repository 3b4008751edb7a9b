/*
 * A FrameLayout around the gallery component view, which onFinishInflate finds by id.
 * dispatchTouchEvent feeds each event to a VelocityTracker and notifies the move or up listeners,
 * then passes the event on unchanged. A listener registered on the gallery keeps currentImage
 * current, so isZoomed reflects the image being shown. bind and unbind hand the gallery view to
 * the environment with the model's galleryComponentModel.
 */
package uk.co.quarator.maf.containers.lightbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import uk.co.quarator.maf.LightboxView;
import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.R;
import uk.co.quarator.maf.components.GalleryComponentView;
import uk.co.quarator.maf.components.PinchZoomChangedListenable;
import uk.co.quarator.maf.components.PinchZoomImage;
import uk.co.quarator.maf.containers.ContainerView;
import uk.co.quarator.maf.value.Velocity;

/**
 * Full-screen gallery. Every touch move is reported with its velocity (pixels per second) and
 * every lift as an up event, while the gallery below still gets the touches.
 */
public class LightboxContainerView extends FrameLayout implements ContainerView<LightboxContainerViewModel>, LightboxView {

    /**
     * Listeners are called in the order they were added. There is no removal, and a listener added
     * twice is called twice.
     */
    private final List<UpEventListener> upEventListeners = new ArrayList<>();
    private final List<MoveEventListener> moveEventListeners = new ArrayList<>();
    private GalleryComponentView galleryComponentView;
    /**
     * The last image the gallery reported. It stays null until the first report, and isZoomed
     * treats null as not zoomed.
     */
    private PinchZoomImage currentImage;
    /**
     * Obtained on the first event of a gesture, then recycled and set to null on up or cancel, so
     * each gesture starts with an empty tracker.
     */
    private VelocityTracker velocityTracker;

    public LightboxContainerView(Context context) {
        this(context, null);
    }

    public LightboxContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightboxContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain a GalleryComponentView with this id. Until this runs,
        // the field is null and bind, unbind and getGalleryComponent have nothing to work on.
        galleryComponentView = (GalleryComponentView) findViewById(R.id.gallery_component_view);
        galleryComponentView.addPinchZoomImageChangedListener(new PinchZoomChangedListenable.PinchZoomImageChangedListener() {
            @Override
            public void pinchZoomImageChanged(PinchZoomImage image) {
                currentImage = image;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // 1000 sets the unit to pixels per second. For example, a steady drag of 30 px
                // every 60 ms is reported as about 500.
                velocityTracker.computeCurrentVelocity(1000);
                Velocity velocity = new Velocity(velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
                for (MoveEventListener listener : moveEventListeners) {
                    listener.invoke(velocity);
                }
                break;
            case MotionEvent.ACTION_UP:
            // Cancel is handled like up, so listeners still hear the end of the gesture when a
            // parent takes the touch stream away.
            case MotionEvent.ACTION_CANCEL:
                for (UpEventListener listener : upEventListeners) {
                    listener.invoke();
                }
                // The tracker goes back to the platform pool, and null forces a fresh obtain on
                // the next gesture.
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        // The event always goes on to the children, and their result is returned, so listening
        // here never consumes a touch.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void bind(LightboxContainerViewModel viewModel) {
        // The model's galleryComponentModel, an ImageComponentViewModel, is bound to the gallery
        // view.
        MAFApplicationEnvironment.getInstance().bindComponentView(galleryComponentView, viewModel.galleryComponentModel);
    }

    @Override
    public void unbind() {
        MAFApplicationEnvironment.getInstance().unbindComponentView(galleryComponentView);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void addUpEventListener(UpEventListener upEventListener) {
        upEventListeners.add(upEventListener);
    }

    @Override
    public void addMoveEventListener(MoveEventListener moveEventListener) {
        moveEventListeners.add(moveEventListener);
    }

    @Override
    public boolean isZoomed() {
        // Returns false when no image has been reported yet.
        return currentImage != null && currentImage.isZoomed();
    }

    public GalleryComponentView getGalleryComponent() {
        return galleryComponentView;
    }

    /**
     * This delegates to the gallery, so it only works after onFinishInflate has set
     * galleryComponentView.
     */
    public void setOverlayVisibilityListener(GalleryComponentView.OverlayVisibilityListener overlayVisibilityListener) {
        galleryComponentView.setOverlayVisibilityListener(overlayVisibilityListener);
    }
}
