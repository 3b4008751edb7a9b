package app.auth;

/**
 * The toolkit's view of the app's auth config: the client id (messageId) and the redirect URI.
 */
public interface AuthConfiguration {

    String getMessageId();

    String getRedirectUrl();
}
