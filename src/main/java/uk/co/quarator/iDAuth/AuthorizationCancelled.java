/*
 * Checked exception type with no fields, message or constructors of its own.
 */
package uk.co.quarator.iDAuth;

public class AuthorizationCancelled extends Exception {
}
