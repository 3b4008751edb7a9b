/*
 * Holds the gallery model and the identity of the lightbox page's single container.
 * ImageComponentViewBinder builds it with index 0, id 0 and the tapped image model, and
 * LightboxContainerView.bind reads galleryComponentModel directly.
 */
package uk.co.quarator.maf.containers.lightbox;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.view.ContainerViewModel;
import uk.co.quarator.maf.view.viewmodel.ImageComponentViewModel;

/**
 * The lightbox page's one container: the images of a gallery.
 */
public class LightboxContainerViewModel implements ContainerViewModel {

    private final String containerType;
    private final int containerIndex;
    private final long uniqueContainerId;
    private final ContainerMetadata containerMetadata;

    /**
     * A public final field read directly by LightboxContainerView.bind. The model whose images the
     * gallery shows.
     */
    public final ImageComponentViewModel galleryComponentModel;

    public LightboxContainerViewModel(String containerType, int containerIndex, long uniqueContainerId,
                                      ContainerMetadata containerMetadata, ImageComponentViewModel galleryComponentModel) {
        this.containerType = containerType;
        this.containerIndex = containerIndex;
        this.uniqueContainerId = uniqueContainerId;
        this.containerMetadata = containerMetadata;
        this.galleryComponentModel = galleryComponentModel;
    }

    @Override
    public long getUniqueContainerId() {
        return uniqueContainerId;
    }

    @Override
    public int getContainerIndex() {
        return containerIndex;
    }

    @Override
    public String getContainerType() {
        return containerType;
    }

    @Override
    public ContainerMetadata getContainerMetadata() {
        return containerMetadata;
    }

    @Override
    public Brand getBrand() {
        // No brand is stored, so this always returns null.
        return null;
    }
}
