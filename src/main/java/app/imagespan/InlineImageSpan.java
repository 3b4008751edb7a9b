/*
 * Draws an inline image inside text as a ReplacementSpan, sizing the line to the image and showing
 * a placeholder until a fetched image arrives. Measuring and drawing both go through
 * placeholderWrapper, a forwarding drawable whose current child starts as the placeholder; the
 * result callback later swaps in the decoded bitmap drawable and resizes the wrapper, and
 * clearRequest can restore the last good drawable when a request ends empty or fails. Fields such
 * as pendingRequest, imageReady and previousImage are shared with that callback, and release
 * returns all of them to the placeholder state.
 */
package app.imagespan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;
import android.util.DisplayMetrics;
import android.view.View;

import java.lang.ref.WeakReference;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.components.DeferredReleaser;
import com.facebook.drawee.drawable.ForwardingDrawable;
import com.facebook.drawee.drawable.OrientedDrawable;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;

public final class InlineImageSpan extends ReplacementSpan implements DeferredReleaser.Releasable {
    public final DisplayMetrics metrics;
    public final String cacheKey;
    public final DeferredReleaser requestManager;
    /**
     * Stable drawable that the text layout measures and draws; only its current child and bounds
     * change as images arrive.
     */
    public final ForwardingDrawable placeholderWrapper;
    public final Drawable placeholder;
    public final int padding;

    public View hostView;
    public int descentCache = 0;
    public int heightCache = 0;

    public boolean attached;
    /**
     * Reference to the image now shown; the span owns it and closes it when it is replaced by a
     * newer result or on release.
     */
    public CloseableReference previousImage;
    public DataSource pendingRequest;
    public Drawable currentDrawable;
    public WeakReference<Drawable> drawableRef;
    /**
     * Must be true for a fetched result to be accepted; release sets it false, so later results
     * are closed and dropped.
     */
    public boolean imageReady;

    public InlineImageSpan(String cacheKey, ColorDrawable placeholder, int padding, DisplayMetrics metrics) {
        super();
        this.padding = padding;
        this.metrics = metrics;
        this.cacheKey = cacheKey;
        this.requestManager = DeferredReleaser.getInstance();
        this.placeholder = placeholder;
        this.placeholderWrapper = new ForwardingDrawable(placeholder);

        // A placeholder without bounds set (right or bottom of 0) is sized to its intrinsic width
        // and height instead.
        Rect bounds = placeholder.getBounds();
        if (bounds.right == 0 || bounds.bottom == 0) {
            placeholderWrapper.setBounds(0, 0, placeholder.getIntrinsicWidth(), placeholder.getIntrinsicHeight());
        } else {
            placeholderWrapper.setBounds(bounds);
        }
    }

    public final Drawable createDrawable(CloseableReference product) {
        CloseableImage decodedImage = (CloseableImage) product.get();
        // Only CloseableStaticBitmap is supported. The exception is caught by the result callback, which
        // releases the image.
        if (!(decodedImage instanceof CloseableStaticBitmap)) {
            throw new UnsupportedOperationException("Unrecognized image class: " + decodedImage);
        }

        CloseableStaticBitmap bitmapImage = (CloseableStaticBitmap) decodedImage;
        Bitmap b = bitmapImage.getUnderlyingBitmap();
        final BitmapDrawable drawable;
        if (this.hostView != null) {
            drawable = new BitmapDrawable(hostView.getContext().getResources(), b);
        } else {
            drawable = new BitmapDrawable(null, b);
        }

        int rotationAngle = bitmapImage.getRotationAngle();
        // A rotation of 0 or -1 yields the plain bitmap drawable; any other angle, such as 90,
        // wraps it in an OrientedDrawable.
        return rotationAngle != 0 && rotationAngle != -1 ? new OrientedDrawable(drawable, bitmapImage.getRotationAngle()) : drawable;
    }

    public final void drawImage(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The weak reference is null after release or if it was cleared, and is then rebuilt
        // around placeholderWrapper.
        Drawable drawable = drawableRef != null ? drawableRef.get() : null;
        if (drawable == null) {
            drawable = placeholderWrapper;
            drawableRef = new WeakReference<>(drawable);
        }

        canvas.save();

        // Bottom-aligns the drawable within the line less the padding; e.g. bottom 100, drawable
        // bottom 30 and padding 2 give 68, and as 30 is less than a text height of 50, the descent
        // of 10 is subtracted for 58.
        int transY = (bottom - drawable.getBounds().bottom - padding);

        // When the image is shorter than the line's text, move it up by the font descent.
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        if ((drawable.getBounds().bottom - (fontMetrics.descent - fontMetrics.ascent)) < 0) {
            transY -= paint.getFontMetricsInt().descent;
        }

        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    public final int measureSpan(Paint widthPaint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = drawableRef != null ? drawableRef.get() : null;
        if (drawable == null) {
            drawable = placeholderWrapper;
            drawableRef = new WeakReference<>(drawable);
        }
        Rect rect = drawable.getBounds();

        if (fm != null) {
            final int imageH = rect.bottom;

            int offset = imageH - (fm.descent - fm.ascent);

            // Only a line where the image is at least as tall as the text refreshes the cached
            // descent and overflow; otherwise the last cached values, 0 at first, are reused.
            if (offset >= 0) {
                descentCache = fm.descent;
                heightCache = offset;
            }

            final int sideA = (descentCache + (heightCache / 2));

            // E.g. imageH 60, descent 10, ascent -40 and padding 2 give offset 10, sideA 15,
            // descent 17 and ascent -45, so the line spans the image height plus twice the
            // padding, 62.
            fm.descent = sideA + padding;

            fm.bottom = fm.descent;

            fm.ascent = -imageH + fm.descent - padding;
            fm.top = fm.ascent;
        }

        // The span's width is the drawable's right bound.
        return rect.right;
    }

    public final void clearRequest(String key, DataSource request, boolean done) {
        // The key is checked against the hash of cacheKey as a string, as the result callback
        // does; a stale request, a request other than the pending one, or a span that is not ready
        // is only closed.
        if (!String.valueOf(cacheKey.hashCode()).equals(key) || request != pendingRequest || !imageReady) {
            request.close();
            return;
        }

        if (done) {
            pendingRequest = null;
            request.close();
            if (null != currentDrawable) {
                // Shows the last good drawable again; with none, the wrapper keeps its current
                // child.
                placeholderWrapper.setCurrent(currentDrawable);
            }
        }
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        drawImage(canvas, text, start, end, x, top, y, bottom, paint);
    }

    @Override
    public final int getSize(Paint widthPaint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return measureSpan(widthPaint, text, start, end, fm);
    }

    /**
     * Called by the deferred releaser once the host view has been detached: the pending request is
     * closed and the fetched image given back, so the span falls back to its placeholder.
     */
    @Override
    public final void release() {
        attached = false;
        imageReady = false;
        hostView = null;
        if (pendingRequest != null) {
            pendingRequest.close();
            pendingRequest = null;
        }
        currentDrawable = null;
        drawableRef = null;
        // Pointing the wrapper back at the placeholder makes the next measure and draw fall back
        // to it.
        placeholderWrapper.setCurrent(placeholder);
        if (previousImage != null) {
            CloseableReference.closeSafely(previousImage);
            previousImage = null;
        }
    }
}
