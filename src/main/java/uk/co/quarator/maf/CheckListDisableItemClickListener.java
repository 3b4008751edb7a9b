/*
 * Single-method callback interface; onClickDisabled takes no arguments and returns nothing.
 */
package uk.co.quarator.maf;

public interface CheckListDisableItemClickListener {

    public void onClickDisabled();
}
