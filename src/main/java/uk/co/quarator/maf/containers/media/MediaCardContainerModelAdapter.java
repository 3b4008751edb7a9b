/*
 * Turns container JSON into a MediaCardContainerViewModel. It fills the map, then reads the
 * headline, media, paragraph, contributor and attribution models, the unique id and the metadata
 * from it.
 */
package uk.co.quarator.maf.containers.media;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.view.ComponentViewModelMap;
import uk.co.quarator.maf.view.ContainerModelAdapter;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;

/**
 * Builds a MediaCardContainerViewModel. The video item is used when there is one, else the audio
 * item.
 */
public class MediaCardContainerModelAdapter implements ContainerModelAdapter {

    @Override
    public MediaCardContainerViewModel adapt(ComponentViewModelMap componentViewModelMap, JSONObject container, String containerType, Brand brand, int containerIndex) throws JSONException {
        // Must run first: every getter below reads from the map this call fills.
        componentViewModelMap.populateViewModelComponentMap(container, brand, containerIndex, containerType);

        ComponentViewModel mediaComponent = componentViewModelMap.getBBCVideoComponent();
        // If the map holds neither a video nor an audio component, mediaComponent stays null.
        // MediaCardContainerView then hides the player part.
        if (mediaComponent == null) {
            mediaComponent = componentViewModelMap.getBBCAudioComponent();
        }

        // The arguments follow the constructor's order: index before type, then the five parts,
        // with the id and metadata last.
        return new MediaCardContainerViewModel(
                containerIndex,
                containerType,
                componentViewModelMap.getHeadlineComponent(),
                mediaComponent,
                componentViewModelMap.getParagraphComponent(),
                componentViewModelMap.getContributorComponent(),
                componentViewModelMap.getBrandedAttributionComponent(),
                componentViewModelMap.getUniqueContainerId(),
                componentViewModelMap.getContainerMetadata());
    }
}
