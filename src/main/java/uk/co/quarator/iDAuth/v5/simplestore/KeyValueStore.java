/*
 * An empty interface that declares no methods or constants.
 */
package uk.co.quarator.iDAuth.v5.simplestore;

public interface KeyValueStore {
}
