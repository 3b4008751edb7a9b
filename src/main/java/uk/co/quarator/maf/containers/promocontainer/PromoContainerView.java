/*
 * Hosts the four promo components inflated from layout and forwards binding to them. After
 * inflation, onFinishInflate caches each child by id, so bind and unbind only work once inflation
 * has finished. bind gives each child its matching view model from PromoContainerViewModel through
 * the shared MAFApplicationEnvironment, and unbind releases the same four children. Margin queries
 * are answered by scanning the children, and registered measure listeners run on every measure
 * pass.
 */
package uk.co.quarator.maf.containers.promocontainer;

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
import uk.co.quarator.maf.components.HeadlineComponentView;
import uk.co.quarator.maf.components.binders.BrandedAttributionComponentViewBinder;
import uk.co.quarator.maf.containers.ContainerView;
import uk.co.quarator.maf.containers.MarginSettablesGetter;
import uk.co.quarator.maf.containers.promocontainer.component.imagecomponent.AndroidPromoImageComponentView;
import uk.co.quarator.maf.containers.promocontainer.component.synopsis.PromoSynopsisComponentView;
import uk.co.quarator.maf.view.BottomMarginSettable;

public class PromoContainerView extends LinearLayout implements ContainerView<PromoContainerViewModel>, MarginSettableExposing, OnMeasureListenable {

    /**
     * Container type tag, which the model adapter gives as the card type of every promo view
     * model.
     */
    public static final String CARD_TYPE = "promo-card";

    /**
     * Holds listeners added through addOnMeasureListener; they are invoked at the start of each
     * onMeasure.
     */
    private OnMeasureListenableSet onMeasureListenableSet = new OnMeasureListenableSet();

    private AndroidPromoImageComponentView promoImageView;
    private HeadlineComponentView promoTitle;
    private PromoSynopsisComponentView synopsis;
    private BrandedAttributionComponentViewBinder.BrandedAttributionComponentView attribution;

    public PromoContainerView(Context context) {
        this(context, null);
    }

    public PromoContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromoContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addOnMeasureListener(OnMeasureListener onMeasureListener) {
        onMeasureListenableSet.addOnMeasureListener(onMeasureListener);
    }

    @Override
    public BottomMarginSettable getLastVisibleBottomMarginSettable() {
        // Delegates to MarginSettablesGetter, which inspects this layout's child views.
        return MarginSettablesGetter.getLastBottomMarginSettableFromViewGroup(this);
    }

    @Override
    public List<TopMarginSettable> getVisibleTopMarginSettables() {
        return MarginSettablesGetter.getTopMarginSettablesFromViewGroup(this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // The casts need the layout to give these ids views of exactly these types; otherwise a
        // ClassCastException is thrown here.
        promoImageView = (AndroidPromoImageComponentView) findViewById(R.id.promo_image);
        promoTitle = (HeadlineComponentView) findViewById(R.id.promo_headline);
        synopsis = (PromoSynopsisComponentView) findViewById(R.id.promo_synopsis);
        attribution = (BrandedAttributionComponentViewBinder.BrandedAttributionComponentView) findViewById(R.id.promo_attribution);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Listeners get null as their argument and are called before the children are measured.
        onMeasureListenableSet.invokeListeners(null);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void unbind() {
        // Unbinds in the same order as bind, passing each child through the shared environment
        // instance.
        MAFApplicationEnvironment mafApplicationEnvironment = MAFApplicationEnvironment.getInstance();
        mafApplicationEnvironment.unbindComponentView(promoImageView);
        mafApplicationEnvironment.unbindComponentView(promoTitle);
        mafApplicationEnvironment.unbindComponentView(synopsis);
        mafApplicationEnvironment.unbindComponentView(attribution);
    }

    @Override
    public void bind(PromoContainerViewModel viewModel) {
        MAFApplicationEnvironment mafApplicationEnvironment = MAFApplicationEnvironment.getInstance();
        // Each child gets the matching public field of the view model, and fields the adapter left
        // null are passed on as null.
        mafApplicationEnvironment.bindComponentView(promoImageView, viewModel.imageComponentViewModel);
        mafApplicationEnvironment.bindComponentView(promoTitle, viewModel.headlineComponentViewModel);
        mafApplicationEnvironment.bindComponentView(synopsis, viewModel.synopsisComponentViewModel);
        mafApplicationEnvironment.bindComponentView(attribution, viewModel.attributionComponentViewModel);
    }

    @Override
    public View getView() {
        return this;
    }

}
