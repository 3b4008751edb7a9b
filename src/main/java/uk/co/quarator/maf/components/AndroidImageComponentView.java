/*
 * Shows one image scaled to the available width at the source aspect ratio, capped at the GL
 * maximum texture size, with an optional photo-count call-to-action button on top. An image
 * arrives as an ImageProvider together with the source width and height. The provider is applied
 * at once when the current child size already matches that ratio; otherwise it waits until
 * onSizeChanged fires after the requested layout. NULL_IMAGE_PROVIDER marks that nothing is
 * pending, and applying it shows a grey drawable.
 */
package uk.co.quarator.maf.components;

import android.content.Context;
import android.opengl.GLES10;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import uk.co.quarator.maf.R;
import uk.co.quarator.maf.TopMarginSettable;
import uk.co.quarator.maf.components.binders.ImageComponentViewBinder;
import uk.co.quarator.maf.utils.views.CTAButton;
import uk.co.quarator.maf.view.BottomMarginSettable;

public class AndroidImageComponentView extends FrameLayout implements ImageComponentViewBinder.ImageComponentView, TopMarginSettable, BottomMarginSettable {

    /**
     * Compared by identity throughout, so only this shared instance means that nothing is pending.
     */
    public static final ImageProvider NULL_IMAGE_PROVIDER = new ImageProvider() {
        @Override
        public void setImage(ImageView imageView) {
            imageView.setImageResource(R.drawable.grey_drawable);
        }
    };

    private ImageComponentViewBinder.ImageComponentView.ImageProvider imageProvider = NULL_IMAGE_PROVIDER;

    private int srcImageWidth;
    private int srcImageHeight;

    private CTAButton ctaButton;
    private ImageView imageView;

    public AndroidImageComponentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AndroidImageComponentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        imageView = (ImageView) findViewById(R.id.image_component_image_view);
        ctaButton = (CTAButton) findViewById(R.id.image_component_cta_view);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int[] i = new int[1];
        // Reads the renderer's texture limit, which caps both sides below; without a current GL
        // context the array keeps 0.
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, i, 0);
        int max;
        if (i[0] == 0) {
            // No GL context reported a limit, fall back to a fixed maximum
                    max = (int) Math.round(2534.25);
        } else {
            max = i[0];
        }

        if (width > max) {
            width = max;
        }

        // Height follows the source ratio. With max 2048, a 1000 by 4000 source (ratio 0.25) and
        // width 1080, height is 4320, which exceeds 2048. The branch below then sets width to
        // floor(2048 / 4) = 512 and height to 2048.
        float imageRatio = (float) srcImageWidth / (float) srcImageHeight;
        int height = (int) Math.floor((float) width / imageRatio);
        if (height > max) {
            float srcImageInverseRatio = (float) srcImageHeight / (float) srcImageWidth;
            width = (int) Math.floor((float) max / srcImageInverseRatio);
            height = max;
        }

        // Both children are forced to the computed size, and the view reports that size whatever
        // the parent's height spec allows.
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        super.onSizeChanged(xNew, yNew, xOld, yOld);
        // A provider deferred by setImageProvider is applied once the view has a real size.
        if (imageProvider != NULL_IMAGE_PROVIDER) {
            setImage();
        }
    }

    private void setImage() {
        imageProvider.setImage(imageView);
        imageProvider = NULL_IMAGE_PROVIDER;
    }


    @Override
    public void displayCTAForImageCount(int numberOfImages) {
        ctaButton.setCTAText(String.format("%d Photos", numberOfImages));
        ctaButton.setVisibility(VISIBLE);
    }

    @Override
    public void hideCTA() {
        ctaButton.setVisibility(GONE);
    }

    @Override
    public void removeClickEvent() {
        // setOnClickListener makes the view clickable even when passed null, so clickability is
        // cleared explicitly.
        setOnClickListener(null);
        setClickable(false);
    }

    @Override
    public void removeImageProvider() {
        imageProvider = NULL_IMAGE_PROVIDER;
        setVisibility(GONE);
    }

    @Override
    public void setBottomMargin(int margin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        layoutParams.bottomMargin = margin;
        setLayoutParams(layoutParams);
    }

    @Override
    public void setClickEvent(OnClickListener onClick) {
        setOnClickListener(onClick);
    }

    @Override
    public void setContentDescription(String contentDescription) {
        super.setContentDescription(contentDescription);
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        imageView.setFocusable(focusable);
        ctaButton.setFocusable(focusable);
    }

    @Override
    public void setImageProvider(int sourceWidth, int sourceHeight, ImageProvider imageProvider) {
        this.setVisibility(VISIBLE);
        this.imageProvider = imageProvider;
        this.srcImageWidth = sourceWidth;
        this.srcImageHeight = sourceHeight;

        float providedAspectRatio = (float) sourceWidth / (float) sourceHeight;
        // Ratio of the first child's current measured size. Before any measure both sides are 0,
        // so the ratio is NaN, the test below fails and the image is deferred.
        float actualAspectRatio = (float) getChildAt(0).getMeasuredWidth() / (float) getChildAt(0).getMeasuredHeight();
        double aspectRatioTolerance = 0.003;
        // Example: a 1600 by 900 source gives 1.7778 and a child measured at 1080 by 607 gives
        // 1.7792; the 0.0014 gap is under 0.003, so the image is applied now. The sentinel is
        // applied at once, which shows the grey drawable.
        if (Math.abs(providedAspectRatio - actualAspectRatio) < aspectRatioTolerance || imageProvider == NULL_IMAGE_PROVIDER) {
            setImage();
        }

        requestLayout();

    }

    @Override
    public void setTopMargin(int margin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        layoutParams.topMargin = margin;
        setLayoutParams(layoutParams);
    }
}
