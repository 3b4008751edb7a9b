package uk.co.quarator.maf.view.viewmodel;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;

/**
 * View model for an MP4 video with a holding image, guidance message and duration.
 */
public class MP4ComponentViewModel implements ComponentViewModel {
    private final long durationInMilliseconds;
    private final float holdingImageRatio;
    @Override
    public Brand getBrand() {
        // Returns null instead of throwing, unlike the other models, so callers must handle a null
        // brand.
        return null;
    }

    private final ContainerMetadata containerMetadata;
    private final String guidanceMessage;
    private final String holdingImageUrl;
    private final int height;
    private final String title;

    @Override
    public int getContainerIndex() {
        // Reads from containerMetadata, which must therefore be non-null for this and
        // getContainerType.
        return containerMetadata.containerIndex;
    }

    @Override
    public String getContainerType() {
        return containerMetadata.containerType;
    }

    private final String viewType;
    private final int width;
    private final String url;


    @Deprecated
    public MP4ComponentViewModel(String viewType, Brand brand, ContainerMetadata containerMetadata, String title, String url, int width, int height, String holdingImageUrl, String guidanceMessage, long durationInMilliseconds, float holdingImageRatio) {
        // The brand argument is discarded, and everything else is passed on in the same order.
        this(viewType, containerMetadata, title, url, width, height, holdingImageUrl, guidanceMessage, durationInMilliseconds, holdingImageRatio);
    }

    public MP4ComponentViewModel(String viewType,
                                 ContainerMetadata containerMetadata, String title,
                                 String url,
                                 int width,
                                 int height,
                                 String holdingImageUrl,
                                 String guidanceMessage,
                                 long durationInMilliseconds,
                                 float holdingImageRatio
    ) {
        this.viewType = viewType;
        this.containerMetadata = containerMetadata;
        this.title = title;
        this.url = url;
        this.width = width;
        this.height = height;
        this.holdingImageUrl = holdingImageUrl;
        this.guidanceMessage = guidanceMessage;
        // Held as a long in milliseconds. Width, height and ratio are stored without any check.
        this.durationInMilliseconds = durationInMilliseconds;
        this.holdingImageRatio = holdingImageRatio;
    }

    public ContainerMetadata getContainerMetadata() {
        return containerMetadata;
    }

    public long getDurationInMilliseconds() {
        return durationInMilliseconds;
    }

    /**
     * Gets the guidance message
     *
     * @return The guidance message
     */
    public String getGuidanceMessage() {
        return guidanceMessage;
    }

    /**
     * Gets the MP4 height
     *
     * @return The height as an integer
     */
    public int getHeight() {
        return height;
    }

    public float getHoldingImageRatio() {
        return holdingImageRatio;
    }

    /**
     * Gets the url of the holding image
     *
     * @return The URL of the image as a string
     */
    public String getHoldingImageUrl() {
        return holdingImageUrl;
    }

    public String getTitle() {
        return title;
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
     * Gets the URL of the MP4
     *
     * @return The URL as a string
     */
    public String getUrl() {
        return url;
    }

    /**
     * Gets the MP4 width
     *
     * @return The width as an integer
     */
    public int getWidth() {
        return width;
    }
}
