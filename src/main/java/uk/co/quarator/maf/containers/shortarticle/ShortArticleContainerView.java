/*
 * Shows one short-article container as a LinearLayout whose child component views come from the
 * inflated layout. onFinishInflate looks up the children by id. bind then hands each non-null
 * component model to MAFApplicationEnvironment and shows the view, or hides it with GONE. unbind
 * releases the component views through the same environment. The class also passes margin queries
 * on to MarginSettablesGetter, and it tells registered listeners before each measure pass. bind
 * and unbind work only after inflation has finished, because until then the fields are still null.
 */
package uk.co.quarator.maf.containers.shortarticle;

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
import uk.co.quarator.maf.components.AndroidGifComponentView;
import uk.co.quarator.maf.components.AndroidImageComponentView;
import uk.co.quarator.maf.components.HeadlineComponentView;
import uk.co.quarator.maf.components.ParagraphComponentView;
import uk.co.quarator.maf.components.TimestampComponentView;
import uk.co.quarator.maf.containers.ContainerView;
import uk.co.quarator.maf.containers.MarginSettablesGetter;
import uk.co.quarator.maf.view.BottomMarginSettable;

public class ShortArticleContainerView extends LinearLayout implements ContainerView<ShortArticleContainerViewModel>,
        MarginSettableExposing, OnMeasureListenable {

    private HeadlineComponentView headlineViewComponent;
    private AndroidImageComponentView imageViewComponent;
    private AndroidContributorComponentView contributorViewComponent;
    private ParagraphComponentView paragraphViewComponent;
    private TimestampComponentView timestampViewComponent;
    private AndroidBrandedAttributionComponentView brandedAttributionViewComponent;
    private AndroidGifComponentView gifComponentView;

    /**
     * Holds the listeners added through addOnMeasureListener; onMeasure fires them on every
     * measure pass.
     */
    private OnMeasureListenableSet onMeasureListenableSet = new OnMeasureListenableSet();

    public ShortArticleContainerView(final Context context) {
        this(context, null);
    }

    public ShortArticleContainerView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain here with a null AttributeSet and a defStyle of
     * 0. The child fields stay null until onFinishInflate runs.
     */
    public ShortArticleContainerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addOnMeasureListener(final OnMeasureListener onMeasureListener) {
        onMeasureListenableSet.addOnMeasureListener(onMeasureListener);
    }

    @Override
    public BottomMarginSettable getLastVisibleBottomMarginSettable() {
        // Margin lookups are handed to MarginSettablesGetter with this view group, so the answer
        // depends on the children and their current visibility.
        return MarginSettablesGetter.getLastBottomMarginSettableFromViewGroup(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public List<TopMarginSettable> getVisibleTopMarginSettables() {
        return MarginSettablesGetter.getTopMarginSettablesFromViewGroup(this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // The casts throw ClassCastException if the layout puts a different view type under an id.
        // An id that is missing leaves its field null, and bind would then fail when it
        // dereferences that field.
        headlineViewComponent = (HeadlineComponentView) findViewById(R.id.short_article_headline);
        imageViewComponent = (AndroidImageComponentView) findViewById(R.id.short_article_image);
        contributorViewComponent = (AndroidContributorComponentView) findViewById(R.id.short_article_contributor);
        brandedAttributionViewComponent = (AndroidBrandedAttributionComponentView) findViewById(R.id.short_article_attribution);
        paragraphViewComponent = (ParagraphComponentView) findViewById(R.id.short_article_paragraph);
        timestampViewComponent = (TimestampComponentView) findViewById(R.id.short_article_timestamp);
        gifComponentView = (AndroidGifComponentView) findViewById(R.id.short_article_gif);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Listeners run with a null argument before super.onMeasure. They fire before the children
        // are measured, so they can change margins or visibility first and have that change count
        // in this pass.
        onMeasureListenableSet.invokeListeners(null);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void unbind() {
        // Each component view is released through the shared environment. This releases views that
        // bind may have hidden and left unbound.
        MAFApplicationEnvironment.getInstance().unbindComponentView(headlineViewComponent);
        MAFApplicationEnvironment.getInstance().unbindComponentView(paragraphViewComponent);
        MAFApplicationEnvironment.getInstance().unbindComponentView(timestampViewComponent);
        MAFApplicationEnvironment.getInstance().unbindComponentView(imageViewComponent);
        MAFApplicationEnvironment.getInstance().unbindComponentView(contributorViewComponent);
        MAFApplicationEnvironment.getInstance().unbindComponentView(headlineViewComponent);
        MAFApplicationEnvironment.getInstance().unbindComponentView(brandedAttributionViewComponent);
        MAFApplicationEnvironment.getInstance().unbindComponentView(gifComponentView);
    }

    @Override
    public void bind(final ShortArticleContainerViewModel viewModel) {

        // The same pattern repeats for every optional component. For example, a model with a
        // headline but no image binds the headline and shows it, and sets the image view to GONE,
        // so the gone view takes up no layout space.
        if (viewModel.headlineComponentModel != null) {
            MAFApplicationEnvironment.getInstance().bindComponentView(headlineViewComponent, viewModel.headlineComponentModel);
            headlineViewComponent.setVisibility(VISIBLE);
        } else {
            headlineViewComponent.setVisibility(GONE);
        }
        if (viewModel.imageComponentModel != null) {
            MAFApplicationEnvironment.getInstance().bindComponentView(imageViewComponent, viewModel.imageComponentModel);
            imageViewComponent.setVisibility(VISIBLE);
        } else {
            imageViewComponent.setVisibility(GONE);
        }
        if (viewModel.contributorComponentModel != null) {
            MAFApplicationEnvironment.getInstance().bindComponentView(contributorViewComponent, viewModel.contributorComponentModel);
            contributorViewComponent.setVisibility(VISIBLE);
        } else {
            contributorViewComponent.setVisibility(GONE);
        }
        if (viewModel.paragraphComponentModel != null) {
            MAFApplicationEnvironment.getInstance().bindComponentView(paragraphViewComponent, viewModel.paragraphComponentModel);
            paragraphViewComponent.setVisibility(VISIBLE);
        } else {
            paragraphViewComponent.setVisibility(GONE);
        }
        // Branded attribution and gif are bound only when present, and hidden otherwise.
        if (viewModel.brandedAttributionComponentModel != null) {
            brandedAttributionViewComponent.setVisibility(VISIBLE);
            MAFApplicationEnvironment.getInstance().bindComponentView(brandedAttributionViewComponent, viewModel.brandedAttributionComponentModel);
        } else {
            brandedAttributionViewComponent.setVisibility(GONE);
        }
        if (viewModel.gifComponentModel != null) {
            gifComponentView.setVisibility(VISIBLE);
            MAFApplicationEnvironment.getInstance().bindComponentView(gifComponentView, viewModel.gifComponentModel);
        } else {
            gifComponentView.setVisibility(GONE);
        }
        // The timestamp is bound with no null check, and its visibility is never changed here. It
        // keeps whatever visibility the layout or its binder gives it.
        MAFApplicationEnvironment.getInstance().bindComponentView(timestampViewComponent, viewModel.timestampComponentModel);
    }
}
