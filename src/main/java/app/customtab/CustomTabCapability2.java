/*
 * Whether custom tabs can be used, with one value for each reason they cannot.
 */
package app.customtab;

public enum CustomTabCapability2 {

    CAPABLE,
    NOT_CAPABLE_OLD_OS,
    NOT_CAPABLE_NO_CUSTOM_TAB,
    NOT_CAPABLE_UNSUPPORTED_CUSTOM_TAB,
    NOT_CAPABLE_APP_LINKS_UNVERIFIED
}
