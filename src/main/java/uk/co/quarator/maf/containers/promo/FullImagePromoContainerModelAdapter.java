/*
 * Builds a full-image promo container model from module JSON, requiring a promo text, an image and
 * a branded attribution component. After the shared component map is populated, all three are
 * fetched; if any is null their names are joined into a reason and ContainerModelException is
 * thrown with the container's id and type taken from the metadata. A
 * FullImagePromoContainerViewModel is returned only when all three exist, so its three component
 * fields are non-null when built here.
 */
package uk.co.quarator.maf.containers.promo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.view.ComponentViewModelMap;
import uk.co.quarator.maf.view.ContainerModelAdapter;
import uk.co.quarator.maf.view.ContainerViewModel;
import uk.co.quarator.maf.view.viewmodel.BrandedAttributionComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.ImageComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.StringComponentViewModel;

public class FullImagePromoContainerModelAdapter implements ContainerModelAdapter {
    @Override
    public ContainerViewModel adapt(ComponentViewModelMap componentViewModelMap, JSONObject moduleJsonObject, String containerType, Brand defaultBrand, int containerIndex) throws JSONException, ContainerModelException {
        componentViewModelMap.populateViewModelComponentMap(moduleJsonObject, defaultBrand, containerIndex, containerType);

        StringComponentViewModel promoModel = componentViewModelMap.getPromoComponent();
        ImageComponentViewModel imageModel = componentViewModelMap.getImageComponent();
        BrandedAttributionComponentViewModel brandedAttribution = componentViewModelMap.getBrandedAttributionComponent();

        final ArrayList<String> missingComponentsList = new ArrayList<>();
        // Each name ends in a space, so with the promo and brand absent the reason becomes
        // "Missing: promo brand ".
        if (promoModel == null) { missingComponentsList.add("promo "); }
        if (imageModel == null) { missingComponentsList.add("image "); }
        if (brandedAttribution == null) { missingComponentsList.add("brand ");}

        ContainerMetadata containerMetadata = componentViewModelMap.getContainerMetadata();
        if (missingComponentsList.isEmpty() == false) {
            String reason = "Missing: ";
            for (String missing : missingComponentsList) {
                reason = reason.concat(missing);
            }
            // Id and type stay null when there is no metadata, and the message then begins "null
            // container failed to adapt. ContainerId null."
            String containerId = null;
            String containerType2 = null;

            if (containerMetadata != null) {
                containerId = containerMetadata.containerId;
                // The type reported in the error comes from the metadata, not from the
                // containerType argument.
                containerType2 = containerMetadata.containerType;
            }
            String errorMessage = containerType2 + " container failed to adapt. " +
                                  "ContainerId " + containerId + ". Error reason " + reason;
            throw new ContainerModelAdapter.ContainerModelException(errorMessage, containerId, containerType2, reason);
        }

        // Arguments go in constructor order, index before type, which differs from the order of
        // the adapt parameters.
        return new FullImagePromoContainerViewModel(
                containerIndex,
                containerType,
                componentViewModelMap.getUniqueContainerId(),
                promoModel,
                imageModel,
                brandedAttribution,
                containerMetadata);
    }
}
