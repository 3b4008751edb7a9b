/*
 * Carries the bound data of a full-image promo container: three public component models read
 * directly by FullImagePromoContainerView.bind, plus index, type, id and metadata for the
 * container interface. The constructor narrows the image and attribution models from
 * ComponentViewModel by cast, so passing another kind fails at construction with
 * ClassCastException. getContainerDescription joins the image alt text, promo text and attribution
 * name into one sentence.
 */
package uk.co.quarator.maf.containers.promo;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.view.ContainerViewModel;
import uk.co.quarator.maf.view.viewmodel.BrandedAttributionComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.ImageComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.StringComponentViewModel;

public class FullImagePromoContainerViewModel implements ContainerViewModel {
    private final int containerIndex;
    private final String containerType;
    private final long uniqueContainerId;

    public final StringComponentViewModel promoComponentModel;
    public final ImageComponentViewModel imageComponentModel;
    public final BrandedAttributionComponentViewModel brandedAttributionModel;

    /**
     * Unlike the other fields this one is not final, though nothing here reassigns it.
     */
    private ContainerMetadata containerMetadata;

    /**
     * The brand argument is dropped; everything else is forwarded to the other constructor.
     */
    @Deprecated
    public FullImagePromoContainerViewModel(int containerIndex, String containerType, Brand containerBrand, long uniqueContainerId, StringComponentViewModel promoComponentModel, ComponentViewModel imageComponentModel, ComponentViewModel brandedAttributionModel, ContainerMetadata containerMetadata) {
        this(containerIndex, containerType, uniqueContainerId, promoComponentModel, imageComponentModel, brandedAttributionModel, containerMetadata);
    }

    public FullImagePromoContainerViewModel(int containerIndex, String containerType, long uniqueContainerId, StringComponentViewModel promoComponentModel, ComponentViewModel imageComponentModel, ComponentViewModel brandedAttributionModel, ContainerMetadata containerMetadata) {
        this.containerIndex = containerIndex;
        this.containerType = containerType;
        this.uniqueContainerId = uniqueContainerId;
        this.promoComponentModel = promoComponentModel;
        // Casting null gives null, so a missing model passes through; the adapter in this package
        // throws before reaching here in that case.
        this.imageComponentModel = (ImageComponentViewModel) imageComponentModel;
        this.brandedAttributionModel = (BrandedAttributionComponentViewModel) brandedAttributionModel;
        this.containerMetadata = containerMetadata;
    }

    @Override
    public Brand getBrand() {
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
        return containerType;
    }

    @Override
    public long getUniqueContainerId() {
        return uniqueContainerId;
    }

    public String getContainerDescription(){
        StringBuilder description = new StringBuilder();
        // Reads the first image's alt text, so the image model must be non-null and hold at least
        // one image; a null alt text or promo text is appended as "null".
        description.append(imageComponentModel.getImage(0).altText);
        description.append(". ");
        description.append(promoComponentModel.getText());
        description.append(" ");
        // Only the attribution is null-checked: with alt text "Beach", text "Sale now" and name
        // "News" the result is "Beach. Sale now News. read more.", and without an attribution it
        // is "Beach. Sale now . read more."
        if (brandedAttributionModel != null) {
            description.append(brandedAttributionModel.getAttributionName());
        }
        description.append(". read more.");
        return description.toString();
    }
}
