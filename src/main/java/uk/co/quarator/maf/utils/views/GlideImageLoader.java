/*
 * Loads a URL into an ImageView with Glide, centre-cropped, with a placeholder resource and the
 * shared GlideRequestListener. The disk cache strategy is chosen from the URL.
 */
package uk.co.quarator.maf.utils.views;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import uk.co.quarator.maf.components.GlideRequestListener;
import uk.co.quarator.maf.components.binders.ImageLoader;

public class GlideImageLoader implements ImageLoader {

    private int placeHolderDrawableResource;

    public GlideImageLoader(int placeHolderDrawableResource) {
        this.placeHolderDrawableResource = placeHolderDrawableResource;
    }

    @Override
    public void loadInto(ImageView imageView, String url) {
        DiskCacheStrategy transitionFactory = DiskCacheStrategy.ALL;
        // Any URL containing ".gif" anywhere caches only the original data. Others cache both
        // original and transformed resources, and a null url throws here.
        if (url.contains(".gif")) {
            transitionFactory = DiskCacheStrategy.DATA;
        }
        // Application context keeps the request tied to the application, not to the view's screen.
        Context context = imageView.getContext().getApplicationContext();
        Glide.with(context)
                .load(url)
                .centerCrop()
                .placeholder(placeHolderDrawableResource)
                .diskCacheStrategy(transitionFactory)
                .listener(GlideRequestListener.getInstance())
                .into(imageView);
    }
}
