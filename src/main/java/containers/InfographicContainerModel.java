package containers;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.HtmlComponentViewModel;

/**
 * A two-sided card (glossary or infographic): its face and back components, the attribution
 * shown on both sides and its position in the deck.
 */
public final class InfographicContainerModel extends DeckContainerModel {
    public final ComponentViewModel face;
    public final ComponentViewModel back;
    public final HtmlComponentViewModel attribution;
    public final int position;

    public InfographicContainerModel(int containerIndex, String containerType, Brand brand, ComponentViewModel face, ComponentViewModel back, HtmlComponentViewModel attribution, int position, ContainerMetadata metadata) {
        super(containerType, brand, containerIndex, containerIndex, metadata);
        this.face = face;
        this.back = back;
        this.attribution = attribution;
        this.position = position;
    }
}
