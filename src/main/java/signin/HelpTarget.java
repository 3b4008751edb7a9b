/*
 * Three constants naming where help points: general help, registration or sign-in.
 */
package signin;

public enum HelpTarget {
    HELP,
    REGISTRATION,
    SIGNIN
}
