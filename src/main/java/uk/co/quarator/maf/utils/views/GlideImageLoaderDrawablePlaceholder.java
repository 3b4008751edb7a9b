/*
 * Loads a URL into an ImageView with Glide, centre-cropped, showing a given Drawable while
 * loading. The disk cache strategy is picked from the URL.
 */
package uk.co.quarator.maf.utils.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import uk.co.quarator.maf.components.GlideRequestListener;
import uk.co.quarator.maf.components.binders.ImageLoader;

public class GlideImageLoaderDrawablePlaceholder implements ImageLoader {

    /**
     * The same Drawable object is passed as placeholder to every request this loader makes.
     */
    private Drawable placeHolderDrawable;

    public GlideImageLoaderDrawablePlaceholder(Drawable placeHolderDrawable) {
        this.placeHolderDrawable = placeHolderDrawable;
    }

    @Override
    public void loadInto(ImageView imageView, String url) {
        DiskCacheStrategy transitionFactory = DiskCacheStrategy.ALL;
        // A ".gif" substring anywhere in the URL switches to caching only the source data, instead
        // of source plus transformed results.
        if (url.contains(".gif")) {
            transitionFactory = DiskCacheStrategy.DATA;
        }

        Context context = imageView.getContext().getApplicationContext();
        Glide.with(context)
                .load(url)
                .centerCrop()
                .placeholder(placeHolderDrawable)
                .diskCacheStrategy(transitionFactory)
                .listener(GlideRequestListener.getInstance())
                .into(imageView);
    }
}
