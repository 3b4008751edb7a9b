/*
 * Holds the immutable data for one short-article container, as the adapter built it and the view
 * read it. The component models are public final fields that ShortArticleContainerView reads
 * directly, and each of them may be null. The container index, type, unique id and metadata are
 * also exposed through ContainerViewModel getters.
 */
package uk.co.quarator.maf.containers.shortarticle;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.view.ContainerViewModel;
import uk.co.quarator.maf.view.viewmodel.BrandedAttributionComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.ContributorComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.GifComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.HtmlComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.ImageComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.StringComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.TimestampComponentViewModel;

public class ShortArticleContainerViewModel implements ContainerViewModel {
    /**
     * The index, type and unique id are private and reachable only through the getters. The brand
     * and metadata are both public fields and returned by getters.
     */
    private final int containerIndex;
    private final String containerType;
    public final Brand brand;
    /**
     * A null component model means that component is absent, and the view hides the matching
     * child.
     */
    public final StringComponentViewModel headlineComponentModel;
    public final ImageComponentViewModel imageComponentModel;
    public final ContributorComponentViewModel contributorComponentModel;
    public final HtmlComponentViewModel paragraphComponentModel;
    public final TimestampComponentViewModel timestampComponentModel;
    public final BrandedAttributionComponentViewModel brandedAttributionComponentModel;
    public final GifComponentViewModel gifComponentModel;
    private final long uniqueContainerId;
    public final ContainerMetadata containerMetadata;

    /**
     * Parameters are positional, so the adapter must pass them in this exact order. The
     * contributor comes in as the general ComponentViewModel type and is narrowed below.
     */
    public ShortArticleContainerViewModel(final int containerIndex,
                                          final String containerType,
                                          final Brand brand,
                                          final StringComponentViewModel headlineComponentModel,
                                          final ImageComponentViewModel imageComponentModel,
                                          final ComponentViewModel contributorComponentModel,
                                          final HtmlComponentViewModel paragraphComponentModel,
                                          final TimestampComponentViewModel timestampComponentModel,
                                          final BrandedAttributionComponentViewModel brandedAttributionComponentModel,
                                          final GifComponentViewModel gifComponentModel,
                                          final long uniqueContainerId,
                                          final ContainerMetadata containerMetadata) {

        this.containerIndex = containerIndex;
        this.containerType = containerType;
        this.brand = brand;
        this.headlineComponentModel = headlineComponentModel;
        this.imageComponentModel = imageComponentModel;
        // A null contributor casts through as null. A non-null model of any other
        // ComponentViewModel type throws ClassCastException during construction.
        this.contributorComponentModel = (ContributorComponentViewModel) contributorComponentModel;
        this.paragraphComponentModel = paragraphComponentModel;
        this.timestampComponentModel = timestampComponentModel;
        this.brandedAttributionComponentModel = brandedAttributionComponentModel;
        this.gifComponentModel = gifComponentModel;
        this.uniqueContainerId = uniqueContainerId;
        this.containerMetadata = containerMetadata;
    }

    /**
     * Each getter returns the value stored at construction, so repeated calls give the same
     * result.
     */
    @Override
    public Brand getBrand() {
        return brand;
    }

    @Override
    public int getContainerIndex() {
        return containerIndex;
    }

    @Override
    public ContainerMetadata getContainerMetadata() {
        return containerMetadata;
    }

    @Override
    public String getContainerType() {
        return containerType;
    }

    @Override
    public long getUniqueContainerId() {
        return uniqueContainerId;
    }


}
