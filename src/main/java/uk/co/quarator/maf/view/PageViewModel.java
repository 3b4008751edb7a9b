/*
 * Marker type for a page's root view model; it declares no members.
 */
package uk.co.quarator.maf.view;

public interface PageViewModel {
}
