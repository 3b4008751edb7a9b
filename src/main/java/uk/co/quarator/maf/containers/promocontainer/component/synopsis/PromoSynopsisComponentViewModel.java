/*
 * An immutable holder for one synopsis component: view type, synopsis text, visibility value,
 * click event and container metadata. The container index and type are not stored separately; each
 * call reads them from the metadata. The binder reads only the synopsis and visibility.
 */
package uk.co.quarator.maf.containers.promocontainer.component.synopsis;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;

public class PromoSynopsisComponentViewModel implements ComponentViewModel {

    private final String viewType;
    private final ContainerMetadata containerMetadata;
    private final MAFEventBus.Event onClickEvent;
    private final String synopsis;
    private final int visible;

    /**
     * The brand argument is dropped, so a model built this way behaves exactly like one from the
     * five-argument constructor.
     */
    @Deprecated
    public PromoSynopsisComponentViewModel(final String viewType, final Brand brand, final ContainerMetadata containerMetadata, final MAFEventBus.Event onClickEvent, final String synopsis, final int visible) {
        this(viewType, containerMetadata, onClickEvent, synopsis, visible);
    }

    public PromoSynopsisComponentViewModel(final String viewType, final ContainerMetadata containerMetadata, final MAFEventBus.Event onClickEvent, final String synopsis, final int visible) {
        this.viewType = viewType;
        this.containerMetadata = containerMetadata;
        this.onClickEvent = onClickEvent;
        this.synopsis = synopsis;
        this.visible = visible;
    }

    @Override
    public Brand getBrand() {
        // Always null, whichever constructor was used, because no brand is kept.
        return null;
    }

    @Override
    public int getContainerIndex() {
        // Reads through containerMetadata, so this and getContainerType throw NullPointerException
        // if the model was built with null metadata.
        return containerMetadata.containerIndex;
    }

    @Override
    public ContainerMetadata getContainerMetadata() {
        return containerMetadata;
    }

    @Override
    public String getContainerType() {
        return containerMetadata.containerType;
    }

    public MAFEventBus.Event getOnClickEvent() {
        return onClickEvent;
    }

    public String getSynopsis() {
        return synopsis;
    }

    @Override
    public String getType() {
        return viewType;
    }

    /**
     * Holds an Android visibility constant, which the binder hands to setVisibility unchanged.
     */
    public int getVisible() {
        return visible;
    }
}
