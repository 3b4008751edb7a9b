/*
 * Binds a PromoImageComponentViewModel to any PromoImageComponentView. bind sets the overlay
 * first, then passes the source size and a provider that loads the image with Glide. The view
 * decides when that provider runs, so loading waits until the view's shape matches the image.
 * unbind swaps in an empty provider with a 0x0 size.
 */
package uk.co.quarator.maf.containers.promocontainer.component.imagecomponent;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import uk.co.quarator.maf.R;
import uk.co.quarator.maf.components.AndroidImageComponentView;
import uk.co.quarator.maf.components.ComponentView;
import uk.co.quarator.maf.components.GlideRequestListener;
import uk.co.quarator.maf.components.binders.ComponentViewBinder;
import uk.co.quarator.maf.components.binders.ImageComponentViewBinder;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.PromoImageComponentViewModel;

public class PromoImageComponentViewBinder implements ComponentViewBinder<PromoImageComponentViewBinder.PromoImageComponentView> {

    private String altText;

    @Override
    public void bind(PromoImageComponentView view, ComponentViewModel viewModel) {

        final PromoImageComponentViewModel model = (PromoImageComponentViewModel) viewModel;
        final PromoImageComponentViewModel.ArticleImageType articleImage =
                (model).getImage();

        // Visibility is always set, but duration, icon and description are only written when the
        // overlay is visible, so a hidden overlay keeps whatever values it held before.
        view.setCTAVisibility(articleImage.ctsVisible);

        if (articleImage.ctsVisible == View.VISIBLE) {
            view.setDuration(articleImage.duration);
            view.setAVType(articleImage.avTypeResId);
            view.setAVTypeContentDescription(model.getImage().avContentDescription);
        }

        view.setImageProvider(articleImage.width, articleImage.height, new ImageComponentViewBinder.ImageComponentView.ImageProvider() {
            @Override
            public void setImage(ImageView imageView) {

                // Runs only when the view calls the provider, not during bind.
                final String src = articleImage.src;

                // Loads with the application context, which ties the request to the application's
                // lifetime rather than a screen's. It crops to fill the view, shows the grey
                // drawable while loading, and reports through the shared GlideRequestListener.
                DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.ALL;

                // A source URL containing ".gif" caches only the original data; other images use
                // ALL, which also caches transformed results.
                if (src.contains(".gif")) {
                    diskCacheStrategy = DiskCacheStrategy.DATA;
                }

                ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide
                        .with(imageView.getContext().getApplicationContext())
                        .load(src)
                        .centerCrop())
                        .placeholder(R.drawable.grey_drawable))
                        .diskCacheStrategy(diskCacheStrategy))
                        .listener(GlideRequestListener.getInstance())
                        .into(imageView);
            }
        });
    }

    @Override
    public void unbind(PromoImageComponentView view) {
        // Passes AndroidImageComponentView's empty provider and a 0x0 size, so the next measure
        // gives the view a height of 0.
        view.setImageProvider(0, 0, AndroidImageComponentView.NULL_IMAGE_PROVIDER);
    }

    /**
     * Operations the binder needs from a promo image view; AndroidPromoImageComponentView is the
     * implementation shown.
     */
    public interface PromoImageComponentView extends ComponentView {

        void setAVType(int avTypeResId);

        void setAVTypeContentDescription(CharSequence avContentDescription);

        void setCTAVisibility(int ctaVisibility);

        void setDuration(String avDuration);

        void setImageProvider(int imageWidth, int imageHeight, ImageComponentViewBinder.ImageComponentView.ImageProvider imageProvider);

    }
}
