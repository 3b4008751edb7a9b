/*
 * Turns a gallery container's JSON into a GalleryContainerViewModel. It first fills the shared
 * component map from the JSON, then reads the headline, paragraph, contributor and attribution
 * components from that map. Every image component is merged into a single image model. Population
 * has to come first because the getters read what it stored for this container.
 */
package uk.co.quarator.maf.containers.gallery;

import java.util.ArrayList;
import java.util.List;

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

public class GalleryContainerModelAdapter implements ContainerModelAdapter {

    @Override
    public ContainerViewModel adapt(ComponentViewModelMap componentViewModelMap, JSONObject container, String containerType, Brand brand, int containerIndex) throws JSONException {
        componentViewModelMap.populateViewModelComponentMap(container, brand, containerIndex, containerType);
        StringComponentViewModel headlineComponentViewModel = componentViewModelMap.getHeadlineComponent();
        ImageComponentViewModel imageComponentViewModel = galleryImages(componentViewModelMap);
        HtmlComponentViewModel paragraphComponentViewModel = componentViewModelMap.getParagraphComponent();
        ContributorComponentViewModel contributorComponentViewModel = componentViewModelMap.getContributorComponent();
        BrandedAttributionComponentViewModel brandedAttributionComponentViewModel = componentViewModelMap.getBrandedAttributionComponent();

        return new GalleryContainerViewModel(containerType, containerIndex, componentViewModelMap.getUniqueContainerId(), brand, headlineComponentViewModel, imageComponentViewModel, paragraphComponentViewModel, brandedAttributionComponentViewModel, contributorComponentViewModel, componentViewModelMap.getContainerMetadata());
    }

    /**
     * A gallery's pictures are its image components, one picture each: the card's image holds them
     * all (its "n Photos"), with the first one's tap.
     */
    private static ImageComponentViewModel galleryImages(ComponentViewModelMap componentViewModelMap) {
        // A gallery with no image component yields a null image model, which the view skips when
        // binding.
        ImageComponentViewModel first = componentViewModelMap.getImageComponent();
        if (first == null) {
            return null;
        }
        List<ImageComponentViewModel.Image> images = new ArrayList<>();
        // Counts components of the first image's type, so every image component is gathered. For
        // three components holding one image each, the merged model holds three images in
        // component order.
        for (int i = 0; i < componentViewModelMap.getComponentCount(first.getType()); i++) {
            ImageComponentViewModel picture = componentViewModelMap.getComponent(first.getType(), i);
            // A component with several images contributes all of them, in their own order.
            for (int j = 0; j < picture.getImageCount(); j++) {
                images.add(picture.getImage(j));
            }
        }
        // Only the images array is new; the type, metadata and click event are taken from the
        // first component.
        return new ImageComponentViewModel(first.getType(), first.getContainerMetadata(), first.getOnClickEvent(),
                images.toArray(new ImageComponentViewModel.Image[0]));
    }
}
