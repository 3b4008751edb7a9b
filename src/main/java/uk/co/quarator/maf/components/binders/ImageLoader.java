package uk.co.quarator.maf.components.binders;

import android.widget.ImageView;

/**
 * Loads the image at a URL into an ImageView.
 */
public interface ImageLoader {

    void loadInto(ImageView imageView, String url);
}
