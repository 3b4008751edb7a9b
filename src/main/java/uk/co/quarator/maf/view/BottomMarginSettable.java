/*
 * Lets a view accept a bottom margin given as an int.
 */
package uk.co.quarator.maf.view;

public interface BottomMarginSettable {
    void setBottomMargin(int margin);
}
