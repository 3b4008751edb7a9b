package uk.co.quarator.maf.utils.views;

import android.content.Context;
import android.widget.ImageView;

import j6.c_2;

import q6.o_2;
import q6.p_2;

import uk.co.quarator.maf.components.GlideRequestListener;
import uk.co.quarator.maf.components.binders.ImageLoader;

/**
 * Loads a URL into the view, using a drawable resource id as the placeholder.
 */
public class GlideImageLoader implements ImageLoader {

    private int placeHolderDrawableResource;

    public GlideImageLoader(int placeHolderDrawableResource) {
        this.placeHolderDrawableResource = placeHolderDrawableResource;
    }

    @Override
    public void loadInto(ImageView imageView, String url) {
        o_2 transitionFactory = p_2.a;
        // Any URL containing ".gif" anywhere, including in the query string, gets the other
        // transition factory.
        if (url.contains(".gif")) {
            transitionFactory = p_2.c;
        }
        Context context = imageView.getContext().getApplicationContext();
        c_2.d(context)
                .n(url)
                .g()
                .o(placeHolderDrawableResource)
                .e(transitionFactory)
                .H(GlideRequestListener.getInstance())
                .F(imageView);
    }
}
