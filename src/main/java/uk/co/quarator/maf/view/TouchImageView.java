/*
 * Shows an image through two matrices: fitMatrix scales it to fit the view, centred, and
 * zoomMatrix holds the user's pinch and pan. applyMatrix joins them, shifts the result so the
 * image leaves no gap it could fill, and sets it on the view. The pinch detector scales zoomMatrix
 * around the fingers, and a single finger pans only while the image is zoomed. A new drawable or a
 * size change resets the zoom.
 */
package uk.co.quarator.maf.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that fits its image and lets the user zoom it with two fingers (up to MAX_SCALE) and
 * drag it while zoomed. Each pinch is reported to the OnPinchListener.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final Matrix fitMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * The total zoom relative to the fit, kept between MIN_SCALE and MAX_SCALE; zoomMatrix's scale
     * always equals it.
     */
    private float scale = MIN_SCALE;
    private float lastX;
    private float lastY;
    private OnPinchListener onPinchListener;

    public TouchImageView(Context context) {
        this(context, null, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // MATRIX scale type is what makes setImageMatrix take effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: scale 3.5 with a factor of 1.5 would give 5.25, which is clamped to 4.
                // The applied factor then becomes 4 / 3.5 ≈ 1.143, so the zoom lands exactly at
                // the limit.
                float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = newScale / scale;
                scale = newScale;
                // Scaling around the focus point keeps the spot between the fingers still.
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                if (onPinchListener != null) {
                    onPinchListener.onPinch();
                }
                return true;
            }
        });
    }

    public void setOnPinchListener(OnPinchListener onPinchListener) {
        this.onPinchListener = onPinchListener;
    }

    public boolean isZoomed() {
        return scale > MIN_SCALE;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Null while the super constructor sets an image from the layout attributes.
        if (zoomMatrix != null) {
            resetZoom();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so it can track pointers across the whole gesture.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning is skipped during a pinch, so a drag does not fight the scaling around
                // the focus point.
                if (isZoomed() && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyMatrix();
                }
                // The last position updates even when nothing pans, so the next pan starts from
                // the finger's current place without a jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        // While zoomed, the parent (a pager) must not take the drag away.
        if (getParent() != null) {
            // At scale 1 with one finger this passes false, so a swipe goes back to the parent.
            getParent().requestDisallowInterceptTouchEvent(isZoomed() || event.getPointerCount() > 1);
        }
        // Consuming every event, ACTION_DOWN included, is what makes the view receive the move
        // events that follow.
        return true;
    }

    private void resetZoom() {
        scale = MIN_SCALE;
        zoomMatrix.reset();
        fitMatrix.reset();
        Drawable drawable = getDrawable();
        // With no drawable, an empty view or no intrinsic size, fitMatrix stays the identity.
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            // Example: a 200×100 image in a 400×400 view is scaled by 2 to 400×200 and moved down
            // by 100.
            fitMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        // Keeps the zoomed image covering the view: no panning past its edges.
        if (getDrawable() != null) {
            drawMatrix.set(fitMatrix);
            drawMatrix.postConcat(zoomMatrix);
            RectF bounds = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            drawMatrix.mapRect(bounds);
            float dx = 0;
            float dy = 0;
            // On each axis, content smaller than the view is centred, and larger content is pushed
            // to close any gap at an edge. Example: view width 400, image 800 wide with its left
            // edge at 50 gives dx = -50.
            if (bounds.width() <= getWidth()) dx = (getWidth() - bounds.width()) / 2 - bounds.left;
            else if (bounds.left > 0) dx = -bounds.left;
            else if (bounds.right < getWidth()) dx = getWidth() - bounds.right;
            if (bounds.height() <= getHeight()) dy = (getHeight() - bounds.height()) / 2 - bounds.top;
            else if (bounds.top > 0) dy = -bounds.top;
            else if (bounds.bottom < getHeight()) dy = getHeight() - bounds.bottom;
            // The correction also goes into zoomMatrix, so the clamp holds and later pans and
            // pinches start from the clamped place.
            zoomMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        } else {
            drawMatrix.set(fitMatrix);
        }
        setImageMatrix(drawMatrix);
    }

    /**
     * Called on every scale step of a pinch, not once per gesture.
     */
    public interface OnPinchListener {
        void onPinch();
    }
}
