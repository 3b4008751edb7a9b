package uk.co.quarator.iDAuth.events;

/**
 * The tokens of the user signed in with the given client id have been refreshed.
 */
public final class RefreshTokenCompletedEvent {
    private final String clientId;

    public RefreshTokenCompletedEvent(final String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }
}
