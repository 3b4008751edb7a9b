/*
 * An empty interface that declares no callback methods.
 */
package uk.co.quarator.iDAuth.v5.usercore;

public interface UserCoreListener {
}
