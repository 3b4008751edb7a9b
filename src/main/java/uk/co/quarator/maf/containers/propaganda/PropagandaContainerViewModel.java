/*
 * An immutable holder for one propaganda container: its position, type id, brand, unique id,
 * metadata and three component models. The component models are public fields that
 * PropagandaContainerView.bind reads directly. The attribution and fact-text models may be null,
 * and the view hides their children when they are.
 */
package uk.co.quarator.maf.containers.propaganda;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.view.ContainerViewModel;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.HtmlComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.ImageComponentViewModel;

public class PropagandaContainerViewModel implements ContainerViewModel {

    private final int containerIndex;
    private final String id;
    private final Brand brand;
    /**
     * The view binds this model without a null check, unlike the two fields below.
     */
    public final ImageComponentViewModel imageComponentModel;
    /**
     * May be null when the JSON has no attribution, which hides that child.
     */
    public final ComponentViewModel brandedAttributionComponentModel;
    public final HtmlComponentViewModel factTextComponentModel;
    private final long uniqueContainerId;
    /**
     * Only the constructor assigns this, even though it is not final.
     */
    private ContainerMetadata containerMetadata;

    public PropagandaContainerViewModel(final int containerIndex, final String id, final Brand brand,
                                        final ComponentViewModel imageComponentModel,
                                        final ComponentViewModel brandedAttributionComponentModel,
                                        final HtmlComponentViewModel factTextComponentModel, final long uniqueContainerId, ContainerMetadata containerMetadata) {
        this.containerIndex = containerIndex;
        this.id = id;
        this.brand = brand;
        // The parameter is typed broadly, but any non-null value must be an
        // ImageComponentViewModel or the cast throws; a null passes through unchanged.
        this.imageComponentModel = (ImageComponentViewModel) imageComponentModel;
        this.brandedAttributionComponentModel = brandedAttributionComponentModel;
        this.factTextComponentModel = factTextComponentModel;
        this.uniqueContainerId = uniqueContainerId;
        this.containerMetadata = containerMetadata;
    }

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
        // Returns the id string the adapter was given, which serves as the container type.
        return id;
    }

    @Override
    public long getUniqueContainerId() {
        return uniqueContainerId;
    }
}
