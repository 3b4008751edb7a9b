/*
 * Builds a social container view model from one container's JSON. The adapter has the shared
 * ComponentViewModelMap parse the container first. It then reads the headline, image, contributor,
 * paragraph, body text, timestamp, social attribution, MP4 video and keyline models from that map.
 * These are packed, with the map's unique id and metadata, into a SocialContainerViewModel that
 * SocialContainerView binds.
 */
package uk.co.quarator.maf.containers.social;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.view.ComponentViewModelMap;
import uk.co.quarator.maf.view.ContainerModelAdapter;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.ContributorComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.HtmlComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.ImageComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.KeylineComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.MP4ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.StringComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.TimestampComponentViewModel;

public class SocialContainerModelAdapter implements ContainerModelAdapter {

    @Override
    public SocialContainerViewModel adapt(final ComponentViewModelMap componentViewModelMap,
                                          final JSONObject containerJson,
                                          final String containerType,
                                          final Brand brand,
                                          final int containerIndex) throws JSONException {

        // The map is filled from this container's JSON before any getter below is read. A
        // JSONException from parsing leaves this method without a view model.
        componentViewModelMap.populateViewModelComponentMap(containerJson, brand, containerIndex, containerType);

        StringComponentViewModel headline = componentViewModelMap.getHeadlineComponent();
        ImageComponentViewModel image = componentViewModelMap.getImageComponent();
        ContributorComponentViewModel contributor = componentViewModelMap.getContributorComponent();
        HtmlComponentViewModel paragraph = componentViewModelMap.getParagraphComponent();
        // Paragraph and body text are the same HTML model type but come from separate getters. In
        // the constructor call the body text is passed before the paragraph, which is the reverse
        // of the order here.
        HtmlComponentViewModel bodyText = componentViewModelMap.getBodyTextComponent();
        TimestampComponentViewModel timestamp = componentViewModelMap.getTimestampComponent();
        // The social attribution is kept as the general ComponentViewModel type, with no
        // narrowing.
        ComponentViewModel attribution = componentViewModelMap.getSocialAttributionComponent();
        MP4ComponentViewModel mp4ComponentViewModel = componentViewModelMap.getMp4VideoComponent();
        KeylineComponentViewModel keyline = componentViewModelMap.getKeylineComponent();

        // The arguments are positional and must follow the SocialContainerViewModel constructor
        // order exactly.
        return new SocialContainerViewModel(containerIndex, containerType, brand,
                headline, image, contributor, bodyText, paragraph, timestamp, attribution,
                mp4ComponentViewModel, keyline, componentViewModelMap.getUniqueContainerId(),
                componentViewModelMap.getContainerMetadata());
    }

}
