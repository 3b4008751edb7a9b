/*
 * Outcomes of an update run: skipped, new data, or failed.
 */
package app.sync;

public enum UpdateResult {
  SKIPPED,
  NEW_DATA,
  FAILED,
}
