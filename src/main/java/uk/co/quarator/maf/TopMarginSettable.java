package uk.co.quarator.maf;

/**
 * Sets the Top margins of this object
 */
public interface TopMarginSettable {
    /**
     * The margin is an int, unlike the float values MarginResourceRetriever returns.
     */
    void setTopMargin(int topMargin);
}
