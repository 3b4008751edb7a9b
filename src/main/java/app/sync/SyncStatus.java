/*
 * Freshness levels of synced data: up to date, stale, out of date.
 */
package app.sync;

public enum SyncStatus {
  UP_TO_DATE,
  STALE,
  OUT_OF_DATE
}
