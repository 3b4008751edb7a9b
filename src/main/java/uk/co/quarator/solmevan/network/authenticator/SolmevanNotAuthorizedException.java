/*
 * Checked exception carrying only a message; this code catches it around the authenticator's
 * getAccessToken and getProfile calls.
 */
package uk.co.quarator.solmevan.network.authenticator;

public class SolmevanNotAuthorizedException extends Exception {
    public SolmevanNotAuthorizedException(String s) {
        super(s);
    }

}
