/*
 * A fixed-layout card with five component views, which onFinishInflate finds by id. bind binds
 * each part through the environment when its model is non-null and sets it GONE otherwise. unbind
 * unbinds only the parts that are VISIBLE, so visibility is the one piece of state linking the two
 * calls. As in the generic container, measure listeners run before each measure pass, and margin
 * settables are found by walking the children.
 */
package uk.co.quarator.maf.containers.media;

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
import uk.co.quarator.maf.components.BBCMediaComponentView;
import uk.co.quarator.maf.components.ComponentView;
import uk.co.quarator.maf.components.HeadlineComponentView;
import uk.co.quarator.maf.components.ParagraphComponentView;
import uk.co.quarator.maf.containers.ContainerView;
import uk.co.quarator.maf.containers.MarginSettablesGetter;
import uk.co.quarator.maf.view.BottomMarginSettable;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;

/**
 * Media card: headline, the player window, text, contributor and attribution. A part without a
 * model is hidden.
 */
public class MediaCardContainerView extends LinearLayout implements ContainerView<MediaCardContainerViewModel>,
        MarginSettableExposing, OnMeasureListenable {

    /**
     * All five are set once in onFinishInflate. The layout must contain every id with a view of
     * the cast type, or the cast throws or the field stays null.
     */
    private HeadlineComponentView headlineComponentView;
    private BBCMediaComponentView mediaComponentView;
    private ParagraphComponentView paragraphComponentView;
    private AndroidContributorComponentView contributorComponentView;
    private AndroidBrandedAttributionComponentView attributionComponentView;

    private final OnMeasureListenableSet onMeasureListenableSet = new OnMeasureListenableSet();

    public MediaCardContainerView(Context context) {
        this(context, null);
    }

    public MediaCardContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaCardContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        headlineComponentView = (HeadlineComponentView) findViewById(R.id.media_card_headline);
        mediaComponentView = (BBCMediaComponentView) findViewById(R.id.media_card_media);
        paragraphComponentView = (ParagraphComponentView) findViewById(R.id.media_card_paragraph);
        contributorComponentView = (AndroidContributorComponentView) findViewById(R.id.media_card_contributor);
        attributionComponentView = (AndroidBrandedAttributionComponentView) findViewById(R.id.media_card_attribution);
    }

    /**
     * Each part is decided on its own. For example, a model with only a headline and media leaves
     * three parts GONE and binds two.
     */
    @Override
    public void bind(MediaCardContainerViewModel viewModel) {
        bindOrHide(headlineComponentView, viewModel.headlineComponentModel);
        bindOrHide(mediaComponentView, viewModel.mediaComponentModel);
        bindOrHide(paragraphComponentView, viewModel.paragraphComponentModel);
        bindOrHide(contributorComponentView, viewModel.contributorComponentModel);
        bindOrHide(attributionComponentView, viewModel.brandedAttributionComponentModel);
    }

    private static void bindOrHide(ComponentView componentView, ComponentViewModel componentViewModel) {
        if (componentViewModel != null) {
            // The part is made VISIBLE again first, because a reused card may have hidden it in an
            // earlier bind. unbind later depends on this visibility.
            componentView.getView().setVisibility(VISIBLE);
            MAFApplicationEnvironment.getInstance().bindComponentView(componentView, componentViewModel);
        } else {
            // A hidden part is not bound, so it keeps whatever its view last held. Only its
            // visibility changes.
            componentView.getView().setVisibility(GONE);
        }
    }

    @Override
    public void unbind() {
        unbindIfShown(headlineComponentView);
        unbindIfShown(mediaComponentView);
        unbindIfShown(paragraphComponentView);
        unbindIfShown(contributorComponentView);
        unbindIfShown(attributionComponentView);
    }

    /**
     * Only parts that bind showed were bound, so only they are unbound.
     */
    private static void unbindIfShown(ComponentView componentView) {
        // Any code that sets a part to GONE after bind makes that part skip its unbind here.
        if (componentView.getView().getVisibility() == VISIBLE) {
            MAFApplicationEnvironment.getInstance().unbindComponentView(componentView);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void addOnMeasureListener(OnMeasureListener onMeasureListener) {
        onMeasureListenableSet.addOnMeasureListener(onMeasureListener);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Listeners run, with a null argument, on every measure pass before the layout measures.
        onMeasureListenableSet.invokeListeners(null);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public List<TopMarginSettable> getVisibleTopMarginSettables() {
        // Gathered from the children on each call, so parts set to GONE by bind are reflected.
        return MarginSettablesGetter.getTopMarginSettablesFromViewGroup(this);
    }

    @Override
    public BottomMarginSettable getLastVisibleBottomMarginSettable() {
        return MarginSettablesGetter.getLastBottomMarginSettableFromViewGroup(this);
    }
}
