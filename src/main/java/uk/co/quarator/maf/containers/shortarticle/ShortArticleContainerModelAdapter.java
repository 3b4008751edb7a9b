/*
 * Builds a short-article container view model from one container's JSON. The adapter first has the
 * shared ComponentViewModelMap parse the container. It then reads the headline, image,
 * contributor, paragraph, timestamp, branded-attribution and gif component models from that map.
 * These are packed, with the map's unique id and metadata, into a ShortArticleContainerViewModel
 * that ShortArticleContainerView later binds.
 */
package uk.co.quarator.maf.containers.shortarticle;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.view.ComponentViewModelMap;
import uk.co.quarator.maf.view.ContainerModelAdapter;
import uk.co.quarator.maf.view.viewmodel.BrandedAttributionComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.ContributorComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.GifComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.HtmlComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.ImageComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.StringComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.TimestampComponentViewModel;

public class ShortArticleContainerModelAdapter implements ContainerModelAdapter {

    @Override
    public ShortArticleContainerViewModel adapt(final ComponentViewModelMap componentViewModelMap,
                                                final JSONObject containerJson,
                                                final String containerType,
                                                final Brand brand,
                                                final int containerIndex) throws JSONException {

        // The map is filled from this container's JSON before any getter below is read. The
        // getters and the id and metadata calls all come after this call. A JSONException from
        // parsing leaves this method before any view model is built.
        componentViewModelMap.populateViewModelComponentMap(containerJson, brand, containerIndex, containerType);

        // Each component is read on its own, and any of them may come back null.
        // ShortArticleContainerView hides the matching child view when its model is null.
        StringComponentViewModel headline = componentViewModelMap.getHeadlineComponent();
        ImageComponentViewModel image = componentViewModelMap.getImageComponent();
        ContributorComponentViewModel contributor = componentViewModelMap.getContributorComponent();
        HtmlComponentViewModel paragraph = componentViewModelMap.getParagraphComponent();
        TimestampComponentViewModel timestamp = componentViewModelMap.getTimestampComponent();
        BrandedAttributionComponentViewModel brandedAttribution = componentViewModelMap.getBrandedAttributionComponent();
        GifComponentViewModel gif = componentViewModelMap.getGifComponent();

        // The argument order must match the ShortArticleContainerViewModel constructor, whose
        // parameters are positional.
        return new ShortArticleContainerViewModel(containerIndex, containerType, brand,
                headline, image, contributor, paragraph, timestamp, brandedAttribution, gif,
                componentViewModelMap.getUniqueContainerId(),
                componentViewModelMap.getContainerMetadata());
    }

}
