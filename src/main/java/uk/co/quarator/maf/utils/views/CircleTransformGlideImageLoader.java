/*
 * Loads a URL into an ImageView with Glide, showing a placeholder resource and masking the result
 * to a circle. One CircleTransform is created lazily and reused. Every CircleTransform is equal,
 * has a fixed hash and writes the same disk cache key, so Glide treats them all as one
 * transformation for caching. Transformed resources, not original data, are cached on disk.
 */
package uk.co.quarator.maf.utils.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.jetbrains.annotations.NotNull;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import uk.co.quarator.maf.components.GlideRequestListener;
import uk.co.quarator.maf.components.binders.ImageLoader;

public class CircleTransformGlideImageLoader implements ImageLoader {
    private int placeholder;
    private CircleTransform circleTransform;

    public CircleTransformGlideImageLoader(int placeHolderDrawableResource) {
        this.placeholder = placeHolderDrawableResource;
    }

    @Override
    public void loadInto(ImageView imageView, String url) {
        // The application context ties the request to the application's lifecycle rather than to
        // the view's screen.
        Context context = imageView.getContext().getApplicationContext();
        if (circleTransform == null) {
            circleTransform = new CircleTransform();
        }
        Glide.with(context)
                .load(url)
                .placeholder(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(circleTransform)
                .listener(GlideRequestListener.getInstance())
                .into(imageView);
    }

    public static final class CircleTransform extends BitmapTransformation {

        private final static String ID = "uk.co.quarator.maf.utils.views.CircleTransformGlideImageLoader";
        private static final byte[] ID_BYTES = ID.getBytes(StandardCharsets.UTF_8);

        private CircleTransform() {}

        @Override
        public boolean equals(Object other) {
            return other instanceof CircleTransform;
        }

        @Override
        public int hashCode() {
            return 487166295;
        }

        @Override public Bitmap transform(
                BitmapPool pool,
                @NotNull Bitmap toTransform,
                int outWidth,
                int outHeight) {
            // Reuses a pooled ARGB_8888 bitmap of the target size when one exists, otherwise
            // allocates a new one.
            Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // Despite the names, 'destination' covers the whole input bitmap and is drawn into
            // 'source', the full output area, so the input is scaled to outWidth by outHeight.
            Rect source = new Rect(0, 0, outWidth, outHeight);
            Rect destination = new Rect(0, 0, toTransform.getWidth(), toTransform.getHeight());
            canvas.drawARGB(0, 0, 0, 0);
            // The radius uses outHeight only, with integer division: for a 100x60 output the
            // circle is centred at (50, 30) with radius 30.
            canvas.drawCircle(outWidth / 2, outHeight / 2, outHeight / 2, paint);
            // SRC_IN keeps the bitmap's pixels only where the circle was painted, leaving the rest
            // transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(toTransform, destination, source, paint);
            return result;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            messageDigest.update(ID_BYTES);
        }
    }

}
