/*
 * Names five cleansing strategies; no behaviour or values are attached to them.
 */
package app.analytics;

public enum CleansingStrategy {
    EVENT_MASTER_BRAND,
    STRICT,
    COUNTERNAME,
    CUSTOM,
    NO_CLEANSING
}
