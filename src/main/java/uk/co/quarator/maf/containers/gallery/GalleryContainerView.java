/*
 * Renders a gallery card from a GalleryContainerViewModel in a LinearLayout whose child component
 * views are found by id once inflation finishes. Binding hands each present component model to the
 * application environment for its matching child. It also sets a photo-count content description
 * and shows or hides the contributor. Unbinding releases the image and attribution children
 * through the same environment. The view exposes its visible margin-settable children through
 * MarginSettablesGetter and notifies measure listeners before each measure pass.
 */
package uk.co.quarator.maf.containers.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.MarginSettableExposing;
import uk.co.quarator.maf.OnMeasureListenable;
import uk.co.quarator.maf.OnMeasureListenableSet;
import uk.co.quarator.maf.R;
import uk.co.quarator.maf.TopMarginSettable;
import uk.co.quarator.maf.components.AndroidBrandedAttributionComponentView;
import uk.co.quarator.maf.components.AndroidContributorComponentView;
import uk.co.quarator.maf.components.AndroidImageComponentView;
import uk.co.quarator.maf.components.HeadlineComponentView;
import uk.co.quarator.maf.components.ParagraphComponentView;
import uk.co.quarator.maf.containers.ContainerView;
import uk.co.quarator.maf.containers.MarginSettablesGetter;
import uk.co.quarator.maf.view.BottomMarginSettable;

public class GalleryContainerView extends LinearLayout implements ContainerView<GalleryContainerViewModel>, MarginSettableExposing, OnMeasureListenable {
    private HeadlineComponentView headlineComponentView;
    private AndroidImageComponentView imageComponentView;
    private ParagraphComponentView paragraphComponentView;
    private AndroidBrandedAttributionComponentView attributionComponentView;
    private AndroidContributorComponentView contributorComponentView;

    /**
     * Holds listeners added through addOnMeasureListener, which are invoked at the start of every
     * onMeasure.
     */
    private OnMeasureListenableSet onMeasureListenableSet = new OnMeasureListenableSet();

    public GalleryContainerView(Context context) {
        // Both shorter constructors delegate down the chain, supplying a null attribute set and a
        // default style of 0.
        this(context, null);
    }

    public GalleryContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addOnMeasureListener(OnMeasureListener onMeasureListener) {
        onMeasureListenableSet.addOnMeasureListener(onMeasureListener);
    }

    @Override
    public BottomMarginSettable getLastVisibleBottomMarginSettable() {
        // Reads the children at call time, so the result follows their current visibility, such as
        // the contributor's after bind.
        return MarginSettablesGetter.getLastBottomMarginSettableFromViewGroup(this);
    }

    @Override
    public List<TopMarginSettable> getVisibleTopMarginSettables() {
        return MarginSettablesGetter.getTopMarginSettablesFromViewGroup(this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // The layout must contain children with these ids and types. bind reads these fields, so
        // it only works after inflation finishes.
        headlineComponentView = (HeadlineComponentView) findViewById(R.id.gallery_headline);
        imageComponentView = (AndroidImageComponentView) findViewById(R.id.gallery_image);
        paragraphComponentView = (ParagraphComponentView) findViewById(R.id.gallery_bodytext);
        attributionComponentView = (AndroidBrandedAttributionComponentView) findViewById(R.id.gallery_attribution);
        contributorComponentView = (AndroidContributorComponentView) findViewById(R.id.gallery_contributor);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Listeners run before the superclass measures, so any changes they make can count in this
        // same pass.
        onMeasureListenableSet.invokeListeners(null);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void bind(GalleryContainerViewModel viewModel) {
        if(viewModel.headlineComponentModel != null){
            // An absent headline or attribution model leaves that child untouched, keeping
            // whatever it showed before.
            MAFApplicationEnvironment.getInstance().bindComponentView(headlineComponentView, viewModel.headlineComponentModel);
        }
        if(viewModel.brandedAttributionComponentModel != null){
            MAFApplicationEnvironment.getInstance().bindComponentView(attributionComponentView, viewModel.brandedAttributionComponentModel);
        }

        // A null image model leaves the image view as it was, because its image count is read
        // straight after binding.
        if(viewModel.imageComponentModel != null){
            MAFApplicationEnvironment.getInstance().bindComponentView(imageComponentView, viewModel.imageComponentModel);
            int imageCount = viewModel.imageComponentModel.getImageCount();
            // One image gives "Gallery with 1 Photo", five give "Gallery with 5 Photos", and zero
            // also takes the plural form.
            String contentDescription = imageCount == 1 ? String.format("Gallery with %d Photo", imageCount) : String.format("Gallery with %d Photos", imageCount);
            imageComponentView.setContentDescription(contentDescription);
        }

        MAFApplicationEnvironment.getInstance().bindComponentView(paragraphComponentView, viewModel.paragraphComponentModel);

        // Setting the contributor to GONE also removes it from any visible margin-settable lookup,
        // since both getters require VISIBLE.
        if(viewModel.contributorComponentModel != null) {
            contributorComponentView.setVisibility(View.VISIBLE);
            MAFApplicationEnvironment.getInstance().bindComponentView(contributorComponentView, viewModel.contributorComponentModel);
        }else{
            contributorComponentView.setVisibility(View.GONE);
        }
    }

    public void unbind() {
        MAFApplicationEnvironment.getInstance().unbindComponentView(imageComponentView);
        MAFApplicationEnvironment.getInstance().unbindComponentView(attributionComponentView);
    }

    public View getView() {
        // The container is its own Android view, so the holder either wraps this object in a card
        // or uses it directly.
        return this;
    }
}
