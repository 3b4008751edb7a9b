/*
 * Two sharing scopes, APP and CONTACT, in that ordinal order.
 */
package app.sync;

public enum ShareScope {
  APP,
  CONTACT
}
