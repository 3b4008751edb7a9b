/*
 * Binds an image model to an ImageComponentView. bind gives the view a provider that loads the
 * first image's src through the ImageLoader, sets the call to action from the image count, and
 * either sets or clears the click listener. When the tap targets the lightbox service, the click
 * handler registers a PrepopulatedServiceLocator holding a one-container page built around this
 * same model. It does this before announcing the event, so the lightbox opens on these images.
 * unbind takes away only the listener.
 */
package uk.co.quarator.maf.components.binders;

import android.view.View;
import android.widget.ImageView;

import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.R;
import uk.co.quarator.maf.components.ComponentView;
import uk.co.quarator.maf.containers.lightbox.LightboxContainerViewModel;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.events.ShowModalPageEvent;
import uk.co.quarator.maf.navigation.NavigationRecord;
import uk.co.quarator.maf.services.PrepopulatedServiceLocator;
import uk.co.quarator.maf.view.ContainerPageViewModel;
import uk.co.quarator.maf.utils.views.GlideImageLoader;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.ImageComponentViewModel;

/**
 * Shows the first image of the model, sized from its source size; with several images the view
 * shows a "n Photos" call to action. A tap announces the model's click event; where that opens the
 * lightbox, the lightbox's service is first given this model's images.
 */
public class ImageComponentViewBinder implements ComponentViewBinder<ImageComponentViewBinder.ImageComponentView> {

    /**
     * Every bind of this binder loads through this one loader. The no-argument constructor
     * supplies a GlideImageLoader built with R.drawable.grey_drawable.
     */
    private final ImageLoader imageLoader;

    public ImageComponentViewBinder() {
        this(new GlideImageLoader(R.drawable.grey_drawable));
    }

    public ImageComponentViewBinder(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public void bind(ImageComponentView componentView, ComponentViewModel componentViewModel) {
        final ImageComponentViewModel model = (ImageComponentViewModel) componentViewModel;
        // With no images, the provider, call to action and click listener are all cleared, so
        // nothing from an earlier bind of a reused view stays. The return also skips the focus
        // setup.
        if (model.getImageCount() == 0) {
            componentView.removeImageProvider();
            componentView.hideCTA();
            componentView.removeClickEvent();
            return;
        }

        final ImageComponentViewModel.Image image = model.getImage(0);
        // The source size goes with the provider, but loading is deferred to setImage, which the
        // view calls with its ImageView. The image is final so that the anonymous class can
        // capture it.
        componentView.setImageProvider(image.width, image.height, new ImageComponentView.ImageProvider() {
            @Override
            public void setImage(ImageView imageView) {
                imageLoader.loadInto(imageView, image.src);
            }
        });
        componentView.setContentDescription(model.getComponentDescription());

        // For example, 3 images calls displayCTAForImageCount(3), while exactly 1 image hides the
        // call to action.
        if (model.getImageCount() > 1) {
            componentView.displayCTAForImageCount(model.getImageCount());
        } else {
            componentView.hideCTA();
        }

        final MAFEventBus.Event onClickEvent = model.getOnClickEvent();
        if (onClickEvent != null) {
            componentView.setFocusable(true);
            componentView.setClickEvent(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If the payload has no record under that key, record is null, and the tap
                    // only announces the event.
                    NavigationRecord record = (NavigationRecord) onClickEvent.payload.get(ShowModalPageEvent.KEY_NAVIGATION_RECORD);
                    // The constant is on the left of equals, so a record whose service id is null
                    // gives false rather than throwing.
                    if (record != null && MAFApplicationEnvironment.LIGHTBOX_SERVICE_ID.equals(record.getServiceId())) {
                        ContainerPageViewModel lightboxPage = new ContainerPageViewModel();
                        // The new container gets index 0 and id 0, and this model becomes its
                        // galleryComponentModel. The locator is registered before announce, so it
                        // is already in place for that service when the event is handled.
                        lightboxPage.addContainerModel(new LightboxContainerViewModel(record.getPageType(), 0, 0, model.getContainerMetadata(), model));
                        MAFApplicationEnvironment.getInstance().registerServiceLocatorForService(record.getServiceId(), new PrepopulatedServiceLocator(lightboxPage));
                    }
                    onClickEvent.announce();
                }
            });
        } else {
            // A model without a click event leaves the view unfocusable and without a listener,
            // even if an earlier bind had set one.
            componentView.setFocusable(false);
            componentView.removeClickEvent();
        }
    }

    @Override
    public void unbind(ImageComponentView componentView) {
        // The image provider and call to action stay as they are until the next bind replaces or
        // clears them.
        componentView.removeClickEvent();
    }

    /**
     * The view side this binder drives. Any view implementing these methods can be bound.
     */
    public interface ImageComponentView extends ComponentView {

        void displayCTAForImageCount(int numberOfImages);

        void hideCTA();

        void removeClickEvent();

        void removeImageProvider();

        void setClickEvent(View.OnClickListener onClick);

        void setContentDescription(String contentDescription);

        void setFocusable(boolean focusable);

        void setImageProvider(int sourceWidth, int sourceHeight, ImageProvider imageProvider);

        /**
         * Puts the image into the view once the view knows its size.
         */
        interface ImageProvider {
            void setImage(ImageView imageView);
        }
    }
}
