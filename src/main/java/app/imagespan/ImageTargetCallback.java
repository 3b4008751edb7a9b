package app.imagespan;

import android.graphics.drawable.Drawable;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.drawable.ForwardingDrawable;

import datasource.DataSubscriber;

/**
 * Receives an image and, if the request still matches the span, converts it to a drawable
 * and shows it in the span.
 *
 * `request.isFinished()` tells us whether this is an intermediary image or a final product.
 */

public final class ImageTargetCallback extends DataSubscriber {

    public final InlineImageSpan span;
    public final String key;

    public ImageTargetCallback(InlineImageSpan span, String key) {
        this.span = span;
        this.key = key;
    }

    @Override
    public final void onNewResult(DataSource request) {
        boolean done = request.isFinished();
        CloseableReference product = (CloseableReference) request.getResult();

        if(product != null) {
            // The result applies only if the key equals the hash of the span's cacheKey, the
            // request is still pending on the span, and imageReady is set. Otherwise it is
            // released and closed.
            final boolean match = String.valueOf(span.cacheKey.hashCode()).equals(key)
                    && request == span.pendingRequest
                    && span.imageReady;

            if (match) {

                final Drawable drawable;
                try {
                    drawable = span.createDrawable(product);
                } catch (Exception e) {
                    CloseableReference.closeSafely(product);
                    span.clearRequest(key, request, done);
                    return;
                }

                // Keep the previous image so it can be released afterwards
                CloseableReference oldProduct = span.previousImage;
                Drawable oldDrawable = span.currentDrawable;

                // Keeps a reference to the incoming image alive
                span.previousImage = product;
                try {
                    // Intermediate results are held but not shown. Only the final result swaps the
                    // drawable and clears pendingRequest.
                    if (done) {
                        span.pendingRequest = null;
                        request.close();
                        if (oldDrawable != drawable) {
                            ForwardingDrawable wrapper = span.placeholderWrapper;
                            wrapper.setCurrent(drawable);
                            // Intrinsic size is scaled by density, minus padding on both sides.
                            // For example, 100 px at density 2 with padding 4 gives 192.
                            wrapper.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * span.metrics.density) - (span.padding * 2),
                                    (int) (drawable.getIntrinsicHeight() * span.metrics.density) - (span.padding * 2));
                            span.currentDrawable = drawable;
                        }
                    }
                } finally {
                    // Release the replaced image
                    if (null != oldProduct && oldProduct != product) {
                        CloseableReference.closeSafely(oldProduct);
                    }
                }

            } else {
                CloseableReference.closeSafely(product);
                request.close();
            }
        } else if(done) {
            // A final request with no image still goes through clearRequest so pendingRequest is
            // reset.
            span.clearRequest(key, request, true);
        }
    }
}
