/*
 * Single-method callback that performs one back-navigation action when invoked.
 */
package uk.co.quarator.maf;

public interface BackNavigator {

    public void invoke();
}
