/*
 * One-method source of a token string; UserSession stores an IdToken as one.
 */
package app.auth;

public interface TokenProvider2 {

    String getToken();
}
