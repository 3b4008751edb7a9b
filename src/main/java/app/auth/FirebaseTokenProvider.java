package app.auth;

import auth.AuthConfig;

public final class FirebaseTokenProvider implements AuthConfiguration {

    public AuthConfig tokenHolder;

    /**
     * The app's client id. Fails if tokenHolder is null.
     */
    @Override
    public final String getMessageId() {
        return tokenHolder.getClientId();
    }

    @Override
    public final String getRedirectUrl() {
        return tokenHolder.getRedirectUri();
    }
}
