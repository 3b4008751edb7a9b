package uk.co.quarator.maf.containers.promocontainer.component.imagecomponent;

import android.view.View;
import android.widget.ImageView;

import j6.c_2;
import j6.n_2;

import q6.o_2;
import q6.p_2;

import uk.co.quarator.maf.R;
import uk.co.quarator.maf.components.AndroidImageComponentView;
import uk.co.quarator.maf.components.ComponentView;
import uk.co.quarator.maf.components.GlideRequestListener;
import uk.co.quarator.maf.components.binders.ComponentViewBinder;
import uk.co.quarator.maf.components.binders.ImageComponentViewBinder;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.PromoImageComponentViewModel;

/**
 * Binds a PromoImageComponentViewModel to the view: the overlay first, then a deferred image load.
 */
public class PromoImageComponentViewBinder implements ComponentViewBinder<PromoImageComponentViewBinder.PromoImageComponentView> {

    private String altText;

    @Override
    public void bind(PromoImageComponentView view, ComponentViewModel viewModel) {

        final PromoImageComponentViewModel model = (PromoImageComponentViewModel) viewModel;
        final PromoImageComponentViewModel.ArticleImageType articleImage =
                (model).getImage();

        view.setCTAVisibility(articleImage.ctsVisible);

        // Duration, icon and description are set only when the overlay is visible.
        if (articleImage.ctsVisible == View.VISIBLE) {
            view.setDuration(articleImage.duration);
            view.setAVType(articleImage.avTypeResId);
            view.setAVTypeContentDescription(model.getImage().avContentDescription);
        }

        // The load runs later, when the view calls setImage, using the articleImage captured from
        // this bind.
        view.setImageProvider(articleImage.width, articleImage.height, new ImageComponentViewBinder.ImageComponentView.ImageProvider() {
            @Override
            public void setImage(ImageView imageView) {

                final String src = articleImage.src;

                o_2 diskCacheStrategy = p_2.a;

                // Sources containing ".gif" get a different disk cache setting from other images.
                if (src.contains(".gif")) {
                    diskCacheStrategy = p_2.c;
                }

                ((n_2) ((n_2) ((n_2) c_2
                        .d(imageView.getContext().getApplicationContext())
                        .n(src)
                        .g())
                        .o(R.drawable.grey_drawable))
                        .e(diskCacheStrategy))
                        .H(GlideRequestListener.getInstance())
                        .F(imageView);
            }
        });
    }

    @Override
    public void unbind(PromoImageComponentView view) {
        // Width and height 0 make onMeasure compute a height of 0 until the next bind.
        view.setImageProvider(0, 0, AndroidImageComponentView.NULL_IMAGE_PROVIDER);
    }

    public interface PromoImageComponentView extends ComponentView {

        void setAVType(int avTypeResId);

        void setAVTypeContentDescription(CharSequence avContentDescription);

        void setCTAVisibility(int ctaVisibility);

        void setDuration(String avDuration);

        void setImageProvider(int imageWidth, int imageHeight, ImageComponentViewBinder.ImageComponentView.ImageProvider imageProvider);

    }
}
