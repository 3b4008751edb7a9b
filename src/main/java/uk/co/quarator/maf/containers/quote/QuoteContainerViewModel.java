/*
 * An immutable holder for one quote container: its position, type id, brand, unique id, metadata,
 * and the quote, headline and keyline models. QuoteContainerView reads the component models
 * through the getters. A null headline makes the view hide that child, while the quote and keyline
 * are bound as given.
 */
package uk.co.quarator.maf.containers.quote;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.view.ContainerViewModel;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.KeylineComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.QuoteComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.StringComponentViewModel;

public class QuoteContainerViewModel implements ContainerViewModel {

    private final int containerIndex;
    private final String id;
    private final Brand brand;
    private final QuoteComponentViewModel quoteComponent;
    private final StringComponentViewModel headlineComponentViewModel;
    private final long uniqueContainerId;
    /**
     * Only the constructor assigns this, even though it is not final.
     */
    private ContainerMetadata containerMetadata;
    private final KeylineComponentViewModel keylineComponentViewModel;

    public QuoteContainerViewModel(final int containerIndex, final String id, final Brand brand, final ComponentViewModel quoteComponentModel, final StringComponentViewModel headlineComponentViewModel, final KeylineComponentViewModel keylineComponentViewModel, final long uniqueContainerId, ContainerMetadata containerMetadata) {
        this.containerIndex = containerIndex;
        this.id = id;
        this.brand = brand;
        // The parameter is typed broadly, but any non-null value must be a QuoteComponentViewModel
        // or the cast throws ClassCastException.
        this.quoteComponent = (QuoteComponentViewModel) quoteComponentModel;
        this.headlineComponentViewModel = headlineComponentViewModel;
        this.uniqueContainerId = uniqueContainerId;
        this.containerMetadata = containerMetadata;
        this.keylineComponentViewModel = keylineComponentViewModel;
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
        // Returns the id string given to the constructor, which serves as the container type.
        return id;
    }

    /**
     * May be null, in which case QuoteContainerView hides its headline instead of binding it.
     */
    public StringComponentViewModel getHeadlineComponent() {
        return headlineComponentViewModel;
    }

    /**
     * Bound by the view without a null check, just like the quote.
     */
    public KeylineComponentViewModel getKeylineComponentViewModel() {
        return keylineComponentViewModel;
    }

    public QuoteComponentViewModel getQuoteComponent() {
        return quoteComponent;
    }

    @Override
    public long getUniqueContainerId() {
        return uniqueContainerId;
    }
}
