package uk.co.quarator.maf;

import uk.co.quarator.maf.view.BottomMarginSettable;

/**
 * Interface for the retrieval of margin values,
 * a simple way of consolidating a set of margin values,
 * and being able to retrieve one by providing a ComponentViewRelationship
 */
public interface MarginResourceRetriever {

    /**
     * @return float with the bottom margin for the provided container
     */
    float retrieveBottomMargin(Class<? extends BottomMarginSettable> componentStyle);

    /**
     * @return float with the margin for the given ComponentViewRelationship
     */
    float retrieveMargin(ComponentViewRelationship componentViewRelationship);
}
