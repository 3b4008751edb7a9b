/*
 * Holds one gallery container's identity (type, index, unique id, brand and metadata) together
 * with its component models. The gallery view reads the component models through public fields.
 */
package uk.co.quarator.maf.containers.gallery;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.view.ContainerViewModel;
import uk.co.quarator.maf.view.viewmodel.BrandedAttributionComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.ContributorComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.HtmlComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.ImageComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.StringComponentViewModel;

public class GalleryContainerViewModel implements ContainerViewModel {

    private final String containerType;
    private final int containerIndex;
    private final long uniqueContainerId;
    /**
     * The identity fields are private and are reached through the ContainerViewModel getters.
     */
    private final Brand brand;

    /**
     * The component models are public fields that the view reads directly. Any of them may be null
     * when the container lacks that component.
     */
    public final StringComponentViewModel headlineComponentModel;
    public final ImageComponentViewModel imageComponentModel;
    public final HtmlComponentViewModel paragraphComponentModel;
    public final BrandedAttributionComponentViewModel brandedAttributionComponentModel;
    public final ContributorComponentViewModel contributorComponentModel;
    private ContainerMetadata containerMetadata;

    /**
     * The argument order puts attribution before contributor, matching the adapter's call.
     * Swapping them would make the casts fail for non-null values.
     */
    public GalleryContainerViewModel(String containerType, int containerIndex, long uniqueContainerId, Brand brand, StringComponentViewModel headlineComponentModel, ComponentViewModel imageComponentModel, HtmlComponentViewModel paragraphComponentModel, ComponentViewModel brandedAttributionComponentModel, ComponentViewModel contributorComponentModel, ContainerMetadata containerMetadata) {
        this.containerType = containerType;
        this.containerIndex = containerIndex;
        this.uniqueContainerId = uniqueContainerId;
        this.brand = brand;

        this.headlineComponentModel = headlineComponentModel;
        // The constructor takes broad ComponentViewModel types and narrows them here. Passing
        // another subtype throws ClassCastException, while null passes through the cast.
        this.imageComponentModel = (ImageComponentViewModel)imageComponentModel;
        this.paragraphComponentModel = paragraphComponentModel;
        this.brandedAttributionComponentModel = (BrandedAttributionComponentViewModel)brandedAttributionComponentModel;
        this.contributorComponentModel  = (ContributorComponentViewModel)contributorComponentModel;
        this.containerMetadata = containerMetadata;
    }

    @Override
    public long getUniqueContainerId() {
        // The unique id comes from the component map's getUniqueContainerId in the adapter and is
        // held separately from containerIndex.
        return uniqueContainerId;
    }

    @Override
    public String getContainerType() {
        return containerType;
    }

    @Override
    public int getContainerIndex() {
        return containerIndex;
    }

    @Override
    public Brand getBrand() {
        return brand;
    }

    @Override
    public ContainerMetadata getContainerMetadata() {
        return containerMetadata;
    }
}
