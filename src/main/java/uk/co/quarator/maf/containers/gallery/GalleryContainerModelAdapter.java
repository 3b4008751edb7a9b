package uk.co.quarator.maf.containers.gallery;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.view.ComponentViewModelMap;
import uk.co.quarator.maf.view.ContainerModelAdapter;
import uk.co.quarator.maf.view.ContainerViewModel;
import uk.co.quarator.maf.view.viewmodel.BrandedAttributionComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.ContributorComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.HtmlComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.ImageComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.StringComponentViewModel;

/**
 * Builds a GalleryContainerViewModel from a container's JSON.
 */
public class GalleryContainerModelAdapter implements ContainerModelAdapter {

    @Override
    public ContainerViewModel adapt(ComponentViewModelMap componentViewModelMap, JSONObject container, String containerType, Brand brand, int containerIndex) throws JSONException {
        // This must run first, because the getters below read what it fills in for this container.
        componentViewModelMap.populateViewModelComponentMap(container, brand, containerIndex, containerType);
        StringComponentViewModel headlineComponentViewModel = componentViewModelMap.getHeadlineComponent();
        ImageComponentViewModel imageComponentViewModel = componentViewModelMap.getImageComponent();
        HtmlComponentViewModel paragraphComponentViewModel = componentViewModelMap.getParagraphComponent();
        ContributorComponentViewModel contributorComponentViewModel = componentViewModelMap.getContributorComponent();
        BrandedAttributionComponentViewModel brandedAttributionComponentViewModel = componentViewModelMap.getBrandedAttributionComponent();

        // Brand attribution comes before contributor here, matching the constructor's parameter
        // order.
        return new GalleryContainerViewModel(containerType, containerIndex, componentViewModelMap.getUniqueContainerId(), brand, headlineComponentViewModel, imageComponentViewModel, paragraphComponentViewModel, brandedAttributionComponentViewModel, contributorComponentViewModel, componentViewModelMap.getContainerMetadata());
    }
}
