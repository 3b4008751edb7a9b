/*
 * Lists eight query parameter kinds, from VERSION through SERIES.
 */
package app.util5;

public enum QueryParameter {
    VERSION,
    EPISODE,
    SERVICE,
    VPID,
    NON_PIPS_CONTENT_ID,
    CLIP,
    BRAND,
    SERIES,
}
