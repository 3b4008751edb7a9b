package display;

import android.graphics.Bitmap;

/** A view that shows a media's holding image (its artwork) until the media plays. */
public interface HoldingImageDisplay {
    void setHoldingImage(Bitmap bitmap);

    void showHoldingImage();

    void hideHoldingImage();
}
