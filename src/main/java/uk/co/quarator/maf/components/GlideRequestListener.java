/*
 * Shared Glide request listener that logs failed image loads and, on both failure and success,
 * returns false so Glide carries on with its default handling.
 */
package uk.co.quarator.maf.components;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import uk.co.quarator.maf.log.BBCLog;

public class GlideRequestListener implements RequestListener {

    private static GlideRequestListener instance;
    private static final String TAG = "GlideRequestListener";

    /**
     * Created on the first call and reused after that.
     */
    public static GlideRequestListener getInstance() {
        if(instance == null) {
            instance = new GlideRequestListener();
        }
        return instance;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object o, Target chapterPageSet, boolean b) {
        BBCLog.e(TAG, "Image failed to load " + o, e);
        // Returning false lets Glide continue with its usual failure handling on the target.
        return false;
    }

    /**
     * An overload, not an override; Glide reaches it only through the generic method below.
     */
    public boolean onResourceReady(Drawable drawable, Object o, Target chapterPageSet, DataSource dataSource, boolean b) {
        return false;
    }

    @Override
    public boolean onResourceReady(Object o, Object o2, Target chapterPageSet, DataSource dataSource, boolean b) {
        // The raw RequestListener passes the resource as Object; it is cast to Drawable and
        // forwarded, so a non-Drawable resource would throw ClassCastException.
        return onResourceReady((Drawable) o, o2, chapterPageSet, dataSource, b);
    }
}
