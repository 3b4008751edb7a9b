package uk.co.quarator.maf.view.viewmodel;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;

/**
 * View model for one or more images sharing a single click event.
 */
public class ImageComponentViewModel implements ComponentViewModel {
    @Override
    public Brand getBrand() {
        // Always throws, so callers must not ask this model for a brand.
        throw new IllegalStateException("Brand not accessible on ImageComponentViewModel");
    }

    private final MAFEventBus.Event onClickEvent;

    private final ContainerMetadata containerMetadata;
    private final String viewType;
    private Image[] images;

    @Deprecated
    public ImageComponentViewModel(String viewType, Brand brand, ContainerMetadata containerMetadata, MAFEventBus.Event onClickEvent, Image[] images) {
        // The brand argument is discarded.
        this(viewType, containerMetadata, onClickEvent, images);
    }

    @Override
    public int getContainerIndex() {
        // Always 0, and getContainerType is always null, whatever containerMetadata holds.
        return 0;
    }

    @Override
    public ContainerMetadata getContainerMetadata() {
        return containerMetadata;
    }

    @Override
    public String getContainerType() {
        return null;
    }

    public ImageComponentViewModel(String viewType,
                                   ContainerMetadata containerMetadata,
                                   MAFEventBus.Event onClickEvent,
                                   Image[] imageList) {
        this.viewType = viewType;
        this.containerMetadata = containerMetadata;
        this.onClickEvent = onClickEvent;
        // The array is kept by reference, so later changes to the caller's array appear here.
        images = imageList;
    }

    /**
     * Gets the component description
     *
     * @return The component description
     */
    public String getComponentDescription() {
        // Uses the first image, so an empty array throws ArrayIndexOutOfBoundsException.
        return getImage(0).altText;
    }

    /**
     * @param index the index of the image you wish to retrieve
     * @return an image
     */
    public Image getImage(int index) {
        // The index must be between 0 and getImageCount() - 1.
        return images[index];
    }

    /**
     * Gets the amount of images in this component
     *
     * @return Number of images
     */
    public int getImageCount() {
        return images.length;
    }

    /**
     * Gets an MAFEvent that will be fired when this view is clicked
     *
     * @return The MAFEvent
     */
    public MAFEventBus.Event getOnClickEvent() {
        return onClickEvent;
    }

    /**
     * Gets the type of this UI component.
     *
     * @return Component type
     */
    public String getType() {
        return viewType;
    }

    /**
     * Holds the metadata for an image
     */
    public static class Image {
        public final String altText;
        public final String captionText;
        public final String copyrightHolder;
        public final int width;
        public final int height;
        public final String src;

        public Image(String src, int width, int height, String altText, String caption, String copyrightHolder) {
            this.src = src;
            this.height = height;
            this.width = width;
            this.altText = altText;
            this.captionText = caption;
            this.copyrightHolder = copyrightHolder;
        }

    }
}
