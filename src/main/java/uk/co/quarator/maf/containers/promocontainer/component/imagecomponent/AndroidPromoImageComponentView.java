/*
 * Displays a promo image whose height follows the source image's aspect ratio, with an overlay for
 * audio or video details. The binder first sets the overlay state, then setImageProvider stores
 * the source size and a provider that loads the picture. The provider runs at once when the first
 * child's current shape already matches the source ratio. Otherwise requestLayout triggers a new
 * measure and onSizeChanged runs it. After a provider runs, NULL_IMAGE_PROVIDER is put back as the
 * marker for nothing pending.
 */
package uk.co.quarator.maf.containers.promocontainer.component.imagecomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.quarator.maf.R;
import uk.co.quarator.maf.TopMarginSettable;
import uk.co.quarator.maf.components.ComponentView;
import uk.co.quarator.maf.components.binders.ImageComponentViewBinder.ImageComponentView.ImageProvider;

public class AndroidPromoImageComponentView extends FrameLayout implements ComponentView, TopMarginSettable, PromoImageComponentViewBinder.PromoImageComponentView {

    private static final String TAG = AndroidPromoImageComponentView.class.getSimpleName();

    /**
     * Source image size from setImageProvider. Both are 0 until it is first called, and again
     * after unbinding with 0x0.
     */
    private int srcImageWidth;
    private int srcImageHeight;

    private ImageView imageView;
    private LinearLayout articleTypeAVCtaOverlayView;

    private ImageProvider imageProvider;
    public static final String VIEW_TYPE = "promo_image_component";

    public AndroidPromoImageComponentView(Context context) {
        this(context, null);
    }

    public AndroidPromoImageComponentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AndroidPromoImageComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageProvider = NULL_IMAGE_PROVIDER;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Needs the first child to be an ImageView. Resetting to the sentinel means a later size
     * change does not load the image again.
     */
    private void setImage() {
        imageProvider.setImage((ImageView) getChildAt(0));
        imageProvider = NULL_IMAGE_PROVIDER;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        imageView = (ImageView) findViewById(R.id.article_image_view);
        articleTypeAVCtaOverlayView = (LinearLayout) findViewById(R.id.article_cta_view);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Height is the width divided by the source ratio: width 640 with a 320x200 source gives
        // 640 / 1.6 = 400. With a 0x0 source the ratio is NaN and the cast yields a height of 0.
        int measuredHeight = (int) Math.floor((measuredWidth / ((float) srcImageWidth / (float) srcImageHeight)));

        // Children get exactly this size, so the image fills the computed box.
        measureChildren(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs only a provider that setImageProvider deferred because the old size had a different
        // ratio.
        if (imageProvider != NULL_IMAGE_PROVIDER) {
            setImage();
        }
    }

    @Override
    public void setAVType(int avTypeResId) {
        View imageView = articleTypeAVCtaOverlayView.findViewById(R.id.av_cta_image);
        imageView.setBackgroundResource(avTypeResId);
    }

    @Override
    public void setAVTypeContentDescription(CharSequence avContentDescription) {
        View imageView = articleTypeAVCtaOverlayView.findViewById(R.id.av_cta_image);
        imageView.setContentDescription(avContentDescription);
    }

    @Override
    public void setCTAVisibility(int ctaVisibility) {
        articleTypeAVCtaOverlayView.setVisibility(ctaVisibility);
    }

    @Override
    public void setDuration(String avDuration) {
        // avDuration must be non-null. An empty string hides the duration text rather than showing
        // a blank label.
        if (avDuration.length() > 0) {
            TextView textView = (TextView) articleTypeAVCtaOverlayView.findViewById(R.id.av_cta_duration);
            textView.setText(avDuration);
            textView.setVisibility(View.VISIBLE);
        }
        else {
            TextView textView = (TextView) articleTypeAVCtaOverlayView.findViewById(R.id.av_cta_duration);
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setImageProvider(int imageWidth, int imageHeight, ImageProvider imageProvider) {
        this.imageProvider = imageProvider;
        this.srcImageWidth = imageWidth;
        this.srcImageHeight = imageHeight;

        // Compares the source ratio with the first child's last measured shape. A 320x200 source
        // against a child measured at 640x400 gives 1.6 both times, so the image loads now. A
        // child not yet measured gives 0/0, a NaN ratio, which fails the comparison and defers
        // loading.
        float currentRatio = (float) srcImageWidth / (float) srcImageHeight;
        float expectedRatio = (float) getChildAt(0).getMeasuredWidth() / (float) getChildAt(0).getMeasuredHeight();

        // This class's own empty provider is applied at once, since it only sets a grey drawable.
        if (Math.abs(currentRatio - expectedRatio) < 0.003 || imageProvider == AndroidPromoImageComponentView.NULL_IMAGE_PROVIDER) {
            setImage();
        }
        // Always re-measures so the new ratio takes effect; a deferred provider then runs from
        // onSizeChanged if the size changes.
        requestLayout();
    }

    @Override
    public void setTopMargin(int topMargin) {
        // Needs the parent to supply MarginLayoutParams. setLayoutParams is called again so the
        // changed margin triggers a new layout.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        layoutParams.topMargin = topMargin;
        setLayoutParams(layoutParams);
    }

    /**
     * Shows a grey placeholder and serves as the identity sentinel compared in setImageProvider
     * and onSizeChanged.
     */
    public static final ImageProvider NULL_IMAGE_PROVIDER = new ImageProvider() {
        @Override
        public void setImage(ImageView imageView) {
            imageView.setImageResource(R.drawable.grey_drawable);
        }
    };
}
