/*
 * Builds the gallery's page list from the model's images, in model order, and hands it to the view
 * together with a callback for loading images. Image loading is deferred: the view calls the
 * provider with a page's image view and source when it builds that page. The ImageLoader does the
 * fetching and can be swapped in through the constructor.
 */
package uk.co.quarator.maf.components.binders;

import java.util.ArrayList;
import java.util.List;

import uk.co.quarator.maf.R;
import uk.co.quarator.maf.components.GalleryComponentView;
import uk.co.quarator.maf.components.PinchZoomImageComponentView;
import uk.co.quarator.maf.utils.views.GlideImageLoader;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.ImageComponentViewModel;

/**
 * Turns every image of the model into a gallery page (source, alt text, caption) and loads each
 * page's image when the pager builds it.
 */
public class GalleryComponentViewBinder implements ComponentViewBinder<GalleryComponentView> {

    private final ImageLoader imageLoader;

    public GalleryComponentViewBinder() {
        // Defaults to a GlideImageLoader built with the grey_drawable resource.
        this(new GlideImageLoader(R.drawable.grey_drawable));
    }

    public GalleryComponentViewBinder(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public void bind(GalleryComponentView componentView, ComponentViewModel componentViewModel) {
        ImageComponentViewModel model = (ImageComponentViewModel) componentViewModel;
        List<GalleryComponentView.GalleryPage> galleryPages = new ArrayList<>();
        // Pages keep the model's image order; a model with no images still yields an empty list
        // for the view.
        for (int i = 0; i < model.getImageCount(); i++) {
            ImageComponentViewModel.Image image = model.getImage(i);
            galleryPages.add(new GalleryComponentView.GalleryPage(image.src, image.altText, image.captionText));
        }
        // The provider captures this binder's loader, so every page loads through that same
        // loader.
        componentView.setGalleryPages(galleryPages, new GalleryImageProvider() {
            @Override
            public void provideImage(PinchZoomImageComponentView imageView, String src) {
                // Each call loads one source into the pinch-zoom view the pager supplied for that
                // page.
                imageLoader.loadInto(imageView, src);
            }
        });
    }

    @Override
    public void unbind(GalleryComponentView componentView) {
    }

    /**
     * Loads one page's image into its pinch-zoom view.
     */
    public interface GalleryImageProvider {
        void provideImage(PinchZoomImageComponentView imageView, String src);
    }
}
