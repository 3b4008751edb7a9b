/*
 * Loads the first image of an image model into a pinch-zoom view through an ImageLoader, which is
 * either passed in or built by default.
 */
package uk.co.quarator.maf.components.binders;

import uk.co.quarator.maf.R;
import uk.co.quarator.maf.components.PinchZoomImageComponentView;
import uk.co.quarator.maf.utils.views.GlideImageLoader;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.ImageComponentViewModel;

public class PinchZoomImageComponentBinder implements ComponentViewBinder<PinchZoomImageComponentView> {

    private final ImageLoader imageLoader;

    public PinchZoomImageComponentBinder(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Without a loader passed in, this builds a GlideImageLoader and gives it the grey_drawable
     * resource.
     */
    public PinchZoomImageComponentBinder() {
        this.imageLoader = new GlideImageLoader(R.drawable.grey_drawable);
    }

    @Override
    public void bind(PinchZoomImageComponentView componentView, ComponentViewModel componentModel) {
        ImageComponentViewModel imageComponentViewModel = (ImageComponentViewModel) componentModel;
        // Only image index 0 is used; any further images in the model are ignored.
        imageLoader.loadInto(componentView, imageComponentViewModel.getImage(0).src);
    }

    @Override
    public void unbind(PinchZoomImageComponentView componentView) {

    }
}
