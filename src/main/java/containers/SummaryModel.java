/*
 * Holds a summary card as public fields that a caller fills after construction. The components
 * list keeps content order, and the attribution is kept apart from it. The constructor only hands
 * its container arguments to DeckContainerModel and sets neither field.
 */
package containers;

import java.util.ArrayList;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.HtmlComponentViewModel;

/**
 * A summary card: its components in content order and the attribution below them.
 */
public final class SummaryModel extends DeckContainerModel {
    public ArrayList<ComponentViewModel> components;
    public HtmlComponentViewModel attribution;

    public SummaryModel(String containerType, Brand brand, int containerIndex, long uniqueContainerId, ContainerMetadata metadata) {
        super(containerType, brand, containerIndex, uniqueContainerId, metadata);
    }
}
