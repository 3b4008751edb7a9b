package uk.co.quarator.maf.view.viewmodel;

import java.net.URL;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;

/**
 * View model for a GIF with its aspect ratio, accessibility text and click event.
 */
public class GifComponentViewModel implements ComponentViewModel {

    private final ContainerMetadata containerMetadata;
    @Override
    public Brand getBrand() {
        // Always throws, so callers must not ask this model for a brand.
        throw new IllegalStateException("Brand not accessible on GifComponentViewModel");
    }

    private final MAFEventBus.Event event;
    private final double aspectRatio;
    private String contentDescription;
    private final String type;
    private final URL url;

    @Deprecated
    public GifComponentViewModel(String viewType, Brand brand, ContainerMetadata containerMetadata, MAFEventBus.Event eventToFire, URL gifUrl, double aspectRatio, String contentDescription) {
        // Assigns the same fields as the main constructor, with the brand ignored. Keep the two in
        // step when a field is added.
        this.type = viewType;
        this.containerMetadata = containerMetadata;
        this.event = eventToFire;
        this.url = gifUrl;
        this.aspectRatio = aspectRatio;
        this.contentDescription = contentDescription;
    }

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

    public GifComponentViewModel(String viewType,
                                 ContainerMetadata containerMetadata,
                                 MAFEventBus.Event eventToFire,
                                 URL gifUrl,
                                 double aspectRatio,
                                 String contentDescription) {
        this.type = viewType;
        this.containerMetadata = containerMetadata;
        this.event = eventToFire;
        this.url = gifUrl;
        this.aspectRatio = aspectRatio;
        this.contentDescription = contentDescription;
    }

    /**
     * Gets the aspect ratio of the gif
     *
     * @return The aspect ratio as a double
     */
    public double getAspectRatio() {
        // Stored exactly as given, with no range check.
        return aspectRatio;
    }

    public ContainerMetadata getContainerMetadata() {
        return containerMetadata;
    }

    /**
     * Gets the content description of the gif
     *
     * @return The content description
     */
    public String getContentDescription() {
        // Set only in the constructors.
        return contentDescription;
    }

    /**
     * Gets an MAFEvent that will be fired when this view is clicked
     *
     * @return The MAFEvent
     */
    public MAFEventBus.Event getOnClickEvent() {
        return event;
    }

    /**
     * Gets the type of this UI component.
     *
     * @return Component type
     */
    public String getType() {
        return type;
    }

    /**
     * Gets the URL of the gif
     *
     * @return The URL
     */
    public URL getUrl() {
        return url;
    }
}
