package uk.co.quarator.maf.utils.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import j6.c_2;

import q6.o_2;
import q6.p_2;

import uk.co.quarator.maf.components.GlideRequestListener;
import uk.co.quarator.maf.components.binders.ImageLoader;

/**
 * Same as GlideImageLoader, but the placeholder is given as a Drawable rather than a resource id.
 */
public class GlideImageLoaderDrawablePlaceholder implements ImageLoader {

    private Drawable placeHolderDrawable;

    public GlideImageLoaderDrawablePlaceholder(Drawable placeHolderDrawable) {
        this.placeHolderDrawable = placeHolderDrawable;
    }

    @Override
    public void loadInto(ImageView imageView, String url) {
        o_2 transitionFactory = p_2.a;
        // Substring match, so e.g. "a.gif?x=1" and "x.gifv" both choose the alternative factory.
        if (url.contains(".gif")) {
            transitionFactory = p_2.c;
        }

        Context context = imageView.getContext().getApplicationContext();
        c_2.d(context)
                .n(url)
                .g()
                .p(placeHolderDrawable)
                .e(transitionFactory)
                .H(GlideRequestListener.getInstance())
                .F(imageView);
    }
}
