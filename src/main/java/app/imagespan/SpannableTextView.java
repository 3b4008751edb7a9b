/*
 * Loads the images of the InlineImageSpans in its text while attached to a window, and releases
 * them later when detached. Attaching makes this view each span's host and its placeholder's
 * drawable callback, and starts at most one Fresco fetch per span. Detaching, a temporary detach,
 * or replacing the text asks each span's request manager to schedule a deferred release, and the
 * next attach cancels that release. invalidateDrawable and verifyDrawable treat span placeholders
 * as this view's own drawables, so a finished image triggers a new layout.
 */
package app.imagespan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Text view that loads the images of the InlineImageSpans in its text while it is attached to a
 * window, and lets them go (deferred) when it is detached.
 */
public class SpannableTextView extends AppCompatTextView {

    /**
     * Only while true does setText attach the new text's spans; text set while detached waits for
     * onAttachedToWindow.
     */
    private boolean windowAttached;

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Must run before super.setText, because spans() reads getText() and afterwards would only
        // find the new spans.
        if (windowAttached) {
            detachSpans();
        }
        super.setText(text, type);
        if (windowAttached) {
            attachSpans();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        windowAttached = true;
        attachSpans();
    }

    @Override
    protected void onDetachedFromWindow() {
        windowAttached = false;
        detachSpans();
        super.onDetachedFromWindow();
    }

    @Override
    public void onStartTemporaryDetach() {
        // windowAttached stays true here, so setText during a temporary detach still attaches the
        // new spans.
        super.onStartTemporaryDetach();
        detachSpans();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        attachSpans();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who) || isSpanDrawable(who);
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        if (isSpanDrawable(drawable)) {
            // A loaded image changes the span's size, so the text is laid out again.
            requestLayout();
            invalidate();
        } else {
            super.invalidateDrawable(drawable);
        }
    }

    private InlineImageSpan[] spans() {
        CharSequence text = getText();
        if (!(text instanceof Spanned)) {
            return new InlineImageSpan[0];
        }
        return ((Spanned) text).getSpans(0, text.length(), InlineImageSpan.class);
    }

    private boolean isSpanDrawable(Drawable drawable) {
        for (InlineImageSpan span : spans()) {
            if (span.placeholderWrapper == drawable) {
                return true;
            }
        }
        return false;
    }

    private void attachSpans() {
        for (InlineImageSpan span : spans()) {
            // Cancelling first keeps a quick detach and reattach from dropping the image.
            span.requestManager.cancelDeferredRelease(span);
            span.hostView = this;
            span.placeholderWrapper.setCallback(this);
            // attached is never reset here, so later attaches only rebind the host and callback
            // without fetching again.
            if (!span.attached) {
                span.attached = true;
                submitRequest(span);
            }
        }
    }

    private void detachSpans() {
        for (InlineImageSpan span : spans()) {
            span.requestManager.scheduleDeferredRelease(span);
        }
    }

    /**
     * Fetches the span's image through the image pipeline. Without an initialised pipeline the
     * placeholder stays.
     */
    private void submitRequest(InlineImageSpan span) {
        // Returns early when an image is already set, a fetch is pending, or Fresco is not
        // initialised.
        if (span.currentDrawable != null || span.pendingRequest != null || !Fresco.hasBeenInitialized()) {
            return;
        }
        span.imageReady = true;
        DataSource request = Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(Uri.parse(span.cacheKey)), null);
        span.pendingRequest = request;
        // The immediate UI-thread executor delivers results on the main thread; the tag is the
        // decimal form of cacheKey's hashCode.
        request.subscribe(new ImageTargetCallback(span, String.valueOf(span.cacheKey.hashCode())),
                UiThreadImmediateExecutorService.getInstance());
    }
}
