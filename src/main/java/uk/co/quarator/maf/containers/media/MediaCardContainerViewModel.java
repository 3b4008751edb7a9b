/*
 * An immutable holder built by MediaCardContainerModelAdapter. The five part models are public
 * final fields that MediaCardContainerView.bind reads directly, while the identity values are
 * reached through the ContainerViewModel getters.
 */
package uk.co.quarator.maf.containers.media;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.view.ContainerViewModel;
import uk.co.quarator.maf.view.viewmodel.BrandedAttributionComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.ContributorComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.HtmlComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.StringComponentViewModel;

/**
 * Holds the models of a media card: headline, the audio or video item, text, contributor and
 * attribution. Any of them but the media item may be null.
 */
public class MediaCardContainerViewModel implements ContainerViewModel {

    private final int containerIndex;
    private final String containerType;
    private final long uniqueContainerId;
    private final ContainerMetadata containerMetadata;

    /**
     * These part fields use narrower model types than ComponentViewModel, matching the map's
     * getters that fill them. Null means the card hides that part.
     */
    public final StringComponentViewModel headlineComponentModel;
    /**
     * Kept as ComponentViewModel because the adapter puts either its video or its audio component
     * here. It is null when the map had neither.
     */
    public final ComponentViewModel mediaComponentModel;
    public final HtmlComponentViewModel paragraphComponentModel;
    public final ContributorComponentViewModel contributorComponentModel;
    public final BrandedAttributionComponentViewModel brandedAttributionComponentModel;

    /**
     * The parameter order differs from the field order: index and type come first, then the five
     * parts, then the id and metadata.
     */
    public MediaCardContainerViewModel(int containerIndex,
                                       String containerType,
                                       StringComponentViewModel headlineComponentModel,
                                       ComponentViewModel mediaComponentModel,
                                       HtmlComponentViewModel paragraphComponentModel,
                                       ContributorComponentViewModel contributorComponentModel,
                                       BrandedAttributionComponentViewModel brandedAttributionComponentModel,
                                       long uniqueContainerId,
                                       ContainerMetadata containerMetadata) {
        this.containerIndex = containerIndex;
        this.containerType = containerType;
        this.headlineComponentModel = headlineComponentModel;
        this.mediaComponentModel = mediaComponentModel;
        this.paragraphComponentModel = paragraphComponentModel;
        this.contributorComponentModel = contributorComponentModel;
        this.brandedAttributionComponentModel = brandedAttributionComponentModel;
        this.uniqueContainerId = uniqueContainerId;
        this.containerMetadata = containerMetadata;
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
        // No brand is stored, so a media card always reports null, even though the adapter is
        // given a brand.
        return null;
    }
}
