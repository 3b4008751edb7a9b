/*
 * Frame layout that shows artwork with a holding image, placeholder, overlay, and title and
 * duration labels, and keeps a fixed width-to-height ratio when one is set. Its child views,
 * action list and lifecycle tracker are public fields that other code assigns; the constructor
 * sets none of them. Detaching from the window clears the tracker's listener lists and unregisters
 * it from the application.
 */
package artwork;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class ArtworkView extends FrameLayout implements ArtworkDisplay {
    public ImageView holdingImage;
    public ImageView placeholderImage;
    public ImageView overlay;
    public FrameLayout container;
    public TextView titleText;
    public TextView durationText;
    public ArrayList items;
    public float aspectRatio;
    public ActivityLifecycleTracker lifecycleTracker;

    public ArtworkView(Context context) {
        super(context);
    }

    @Override
    public void setHoldingImage(Bitmap bitmap) {
        this.holdingImage.setImageBitmap(bitmap);
    }
    @Override
    public void showHoldingImage() {
        this.holdingImage.setVisibility(View.VISIBLE);
    }
    @Override
    public void hideHoldingImage() {
        this.holdingImage.setVisibility(View.GONE);
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.lifecycleTracker.finishListeners.clear();
        this.lifecycleTracker.resumeListeners.clear();
        this.lifecycleTracker.configListeners.clear();
        this.lifecycleTracker.pauseListeners.clear();
        // Needs the tracked activity still reachable through the weak reference, because it is
        // read twice here to reach the application context.
        Application application = (Application) ((Activity) this.lifecycleTracker.activityRef.get()).getApplicationContext();
        application.unregisterActivityLifecycleCallbacks(this.lifecycleTracker);
        ((Activity) this.lifecycleTracker.activityRef.get()).getApplicationContext().unregisterComponentCallbacks(this.lifecycleTracker);
    }

    /** Re-measures with an exact height when the measured size is off the set aspect ratio by more than 1%. */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.aspectRatio != 0.0F) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            float ratio = (float) width / (float) height;
            // Example: ratio 16/9 (about 1.778) with 1080 by 1000 gives 1.08, off by about 65%, so
            // the height is forced to 1080 / 1.778, truncated to 607; a zero height makes the
            // measured ratio infinite, which always triggers the re-measure.
            if (Math.abs(this.aspectRatio / ratio - 1.0F) > 0.01F) {
                float targetHeight = (float) width / this.aspectRatio;
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) targetHeight, MeasureSpec.EXACTLY));
            }

        }
    }

    public void setAspectRatio(float aspectRatio) {
        // Skips layout work when the ratio is unchanged; a ratio of 0 turns the constraint off in
        // onMeasure.
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            this.requestLayout();
            this.invalidate();
        }

    }

    public void setDurationAccessibility(String description) {
        this.durationText.setContentDescription(description);
    }
}
