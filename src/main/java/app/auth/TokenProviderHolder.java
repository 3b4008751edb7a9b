/*
 * Immutable wrapper around one TokenProvider2 reference that is set at construction.
 */
package app.auth;

public final class TokenProviderHolder {

    public final TokenProvider2 tokenProvider;

    public TokenProviderHolder(TokenProvider2 tokenProvider2) {
        tokenProvider = tokenProvider2;
    }
}
