/*
 * Bundles the component view models that make up one social container (headline, image,
 * contributor, body, paragraph, timestamp, attribution, video, keyline) with the container's
 * index, type, brand, unique id and metadata. The constructor stores each argument as given. The
 * ContainerViewModel getters return the stored identity values, while the component models are
 * public final fields read directly.
 */
package uk.co.quarator.maf.containers.social;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.view.ContainerViewModel;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.ContributorComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.HtmlComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.ImageComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.KeylineComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.MP4ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.StringComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.TimestampComponentViewModel;

public class SocialContainerViewModel implements ContainerViewModel{
    private final int containerIndex;
    private final String containerType;

    public final Brand brand;
    public final StringComponentViewModel headlineComponentModel;
    public final ImageComponentViewModel imageComponentModel;
    public final ContributorComponentViewModel contributorComponentModel;
    public final HtmlComponentViewModel bodyTextComponentModel;
    public final HtmlComponentViewModel paragraphComponentModel;
    public final TimestampComponentViewModel timestampComponentModel;
    /**
     * Attribution is typed as the general ComponentViewModel and stored without a cast, so any
     * component type is accepted here.
     */
    public final ComponentViewModel attributionComponentModel;
    public final MP4ComponentViewModel videoComponentModel;
    private final long uniqueContainerId;
    private ContainerMetadata containerMetadata;
    public final KeylineComponentViewModel keylineComponentModel;

    /**
     * Argument order matters: body and paragraph are both HtmlComponentViewModel, so swapping them
     * still compiles but fills the wrong fields.
     */
    public SocialContainerViewModel(int containerIndex, String containerType, Brand brand, StringComponentViewModel headlineViewModel,
                                ComponentViewModel img, ContributorComponentViewModel contributor, HtmlComponentViewModel body,
                                HtmlComponentViewModel paragraph,TimestampComponentViewModel timestamp, ComponentViewModel attribution, MP4ComponentViewModel video, KeylineComponentViewModel keylineComponentModel,
                                long uniqueContainerId, ContainerMetadata containerMetadata) {
        this.containerIndex = containerIndex;
        this.containerType = containerType;
        this.brand = brand;
        this.headlineComponentModel = headlineViewModel;
        // The image argument is cast, so passing any component type other than
        // ImageComponentViewModel throws ClassCastException at construction, while null passes
        // through and leaves the field null.
        this.imageComponentModel = (ImageComponentViewModel) img;
        this.contributorComponentModel = contributor;
        this.bodyTextComponentModel = body;
        this.paragraphComponentModel = paragraph;
        this.timestampComponentModel = timestamp;
        this.attributionComponentModel = attribution;
        this.videoComponentModel = video;
        this.uniqueContainerId = uniqueContainerId;
        this.containerMetadata = containerMetadata;
        this.keylineComponentModel = keylineComponentModel;
    }

    @Override
    public Brand getBrand() {
        return brand;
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
}
