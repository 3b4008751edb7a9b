/*
 * Declares an empty interface with no methods, which types can implement as a tag.
 */
package uk.co.quarator.smpan;

public interface Marker {

}
