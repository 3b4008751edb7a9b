/*
 * Immutable holder for one promo card. It carries the card type, index and id reported to the
 * container framework, the four component view models that PromoContainerView binds to its
 * children, and the ContainerMetadata built by the adapter.
 */
package uk.co.quarator.maf.containers.promocontainer;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.containers.promocontainer.component.synopsis.PromoSynopsisComponentViewModel;
import uk.co.quarator.maf.view.ContainerViewModel;
import uk.co.quarator.maf.view.viewmodel.BrandedAttributionComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.PromoImageComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.StringComponentViewModel;

public class PromoContainerViewModel implements ContainerViewModel {

    private String cardType;
    private int containerIndex;
    private int containerId;

    /**
     * These are public so PromoContainerView.bind can read each one directly; any may be null when
     * the JSON lacked that element.
     */
    public final PromoImageComponentViewModel imageComponentViewModel;
    public final StringComponentViewModel headlineComponentViewModel;
    public final PromoSynopsisComponentViewModel synopsisComponentViewModel;
    public final BrandedAttributionComponentViewModel attributionComponentViewModel;

    private final ContainerMetadata containerMetadata;

    /**
     * The image and attribution arguments arrive as general ComponentViewModel and are cast here.
     * Passing another model type throws ClassCastException at construction, while null passes
     * through.
     */
    public PromoContainerViewModel(
            String cardType,
            int containerIndex,
            int containerId,
            ComponentViewModel imageViewModel,
            StringComponentViewModel headLineComponentViewModel,
            PromoSynopsisComponentViewModel synopsisComponentViewModel,
            ComponentViewModel attributionComponentViewModel,
            ContainerMetadata containerMetadata) {
        this.cardType = cardType;
        this.containerIndex = containerIndex;
        this.containerId = containerId;
        this.imageComponentViewModel = (PromoImageComponentViewModel) imageViewModel;
        this.headlineComponentViewModel = headLineComponentViewModel;
        this.synopsisComponentViewModel = synopsisComponentViewModel;
        this.attributionComponentViewModel = (BrandedAttributionComponentViewModel) attributionComponentViewModel;
        this.containerMetadata = containerMetadata;
    }

    @Override
    public Brand getBrand() {
        // No brand is carried, so callers always get null.
        return null;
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
        return cardType;
    }

    @Override
    public long getUniqueContainerId() {
        // The int id is widened to long, so its value is unchanged.
        return containerId;

    }
}
