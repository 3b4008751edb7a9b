/*
 * Marker type with no methods, returned by container view presenter factories.
 */
package uk.co.quarator.maf.containers;

public interface ContainerViewPresenter {
}
