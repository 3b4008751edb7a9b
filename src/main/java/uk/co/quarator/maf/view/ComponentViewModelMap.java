/*
 * Declares a store of component view models for one container. It is filled from that container's
 * JSON and then read by position, by component name and index, or through typed getters for each
 * common component kind. The container's metadata and a unique id are kept alongside the
 * components.
 */
package uk.co.quarator.maf.view;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.view.viewmodel.BrandedAttributionComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.ContributorComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.GifComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.HtmlComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.ImageComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.KeylineComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.MP4ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.MediaComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.QuoteComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.StringComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.TimestampComponentViewModel;

public interface ComponentViewModelMap {
    int componentCount();

    /**
     * Reads the given container object and fills the map; the brand, index and type come from the
     * caller, and malformed JSON surfaces as JSONException.
     */
    void populateViewModelComponentMap(JSONObject container, Brand brand, int containerIndex, String containerType) throws JSONException;

    void clear();

    ContainerMetadata getContainerMetadata();

    long getUniqueContainerId();

    ComponentViewModel componentAt(int index);

    ComponentViewModel getBBCAudioComponent();

    MediaComponentViewModel getBBCVideoComponent();

    MP4ComponentViewModel getMp4VideoComponent();

    TimestampComponentViewModel getTimestampComponent();

    ContributorComponentViewModel getContributorComponent();

    GifComponentViewModel getGifComponent();

    HtmlComponentViewModel getFactTextComponent();

    QuoteComponentViewModel getQuoteComponent();

    HtmlComponentViewModel getBodyTextComponent();

    ComponentViewModel getSocialAttributionComponent();

    BrandedAttributionComponentViewModel getBrandedAttributionComponent();

    ImageComponentViewModel getImageComponent();

    StringComponentViewModel getHeadlineComponent();

    HtmlComponentViewModel getParagraphComponent();

    KeylineComponentViewModel getKeylineComponent();

    StringComponentViewModel getPromoComponent();

    /**
     * Counts the components stored under one name; together with getComponent(name, index), this
     * lets a caller walk every entry of that name.
     */
    int getComponentCount(String componentName);

    <COMPONENT_VIEW_MODEL extends ComponentViewModel> COMPONENT_VIEW_MODEL getComponent(String componentKey, int index);
}
