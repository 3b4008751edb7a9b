/*
 * Two constants, ACCOUNT and PROFILE, naming sections in the signin package.
 */
package signin;

public enum AccountSection {
    ACCOUNT,
    PROFILE,
}
