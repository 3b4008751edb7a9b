/*
 * Builds a media card view model from a container JSON. After the shared map is filled, it takes
 * one media component, the headline, a summary built from the first paragraph, the contributor and
 * a branded attribution. It passes all of these, with the map's container id and metadata, to
 * MediaCardContainerViewModel. Only the attribution text is fixed per adapter; everything else
 * comes from the map, so population must come first.
 */
package adapters;

import org.json.JSONException;
import org.json.JSONObject;

import app.viewmodel2.NamedViewModel;
import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.containers.media.MediaCardContainerViewModel;
import uk.co.quarator.maf.view.ComponentViewModelMap;
import uk.co.quarator.maf.view.ContainerModelAdapter;
import uk.co.quarator.maf.view.ContainerViewModel;
import uk.co.quarator.maf.view.viewmodel.BrandedAttributionComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.ContributorComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.HtmlComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.StringComponentViewModel;

public final class MediaCardAdapter implements ContainerModelAdapter {

    /**
     * Shown in the branded attribution of every card this adapter builds.
     */
    public final String attributionText;

    public MediaCardAdapter(String attributionText) {
        this.attributionText = attributionText;
    }

    @Override
    public final ContainerViewModel adapt(ComponentViewModelMap componentViewModelMap,
                                    JSONObject containerJSON,
                                    String containerType,
                                    Brand brand,
                                    int containerIndex) throws JSONException {

        componentViewModelMap.populateViewModelComponentMap(containerJSON, brand, containerIndex,containerType);

        // The video component is preferred, and the audio one fills the single media slot only
        // when there is no video; the slot is null if neither exists.
        ComponentViewModel videoComponent;
        ComponentViewModel audioComponent = null;
        if (componentViewModelMap.getBBCVideoComponent() != null) {
            videoComponent = componentViewModelMap.getBBCVideoComponent();
        } else {
            audioComponent = componentViewModelMap.getBBCAudioComponent();
            videoComponent = audioComponent;
        }
        StringComponentViewModel headlineComponent = componentViewModelMap.getHeadlineComponent();
        // The first paragraph is cast to NamedViewModel, and its type, subtype, brand and metadata
        // are copied into a new HTML component; with no paragraph the HTML slot stays null.
        NamedViewModel contentComponent = (NamedViewModel) componentViewModelMap.getComponent("paragraph", 0);
        HtmlComponentViewModel htmlComponentViewModel = null;
        if (contentComponent != null) {
            htmlComponentViewModel = new HtmlComponentViewModel(
                    contentComponent.type,
                    contentComponent.subtype,
                    contentComponent.brand,
                    contentComponent.metadata,
                    null
            );
        }

        ContributorComponentViewModel contributorComponentViewModel = componentViewModelMap.getContributorComponent();
        BrandedAttributionComponentViewModel brandedAttributionComponentViewModel =
                new BrandedAttributionComponentViewModel(
                        "", componentViewModelMap.getContainerMetadata(),
                        null,
                        attributionText,
                        brand.brandColour
                );

        MediaCardContainerViewModel mediaCardContainerViewModel = new MediaCardContainerViewModel(
                containerIndex,
                containerType,
                headlineComponent,
                videoComponent,
                htmlComponentViewModel,
                contributorComponentViewModel,
                brandedAttributionComponentViewModel,
                componentViewModelMap.getUniqueContainerId(),
                componentViewModelMap.getContainerMetadata()
        );

        return mediaCardContainerViewModel;
    }

}
