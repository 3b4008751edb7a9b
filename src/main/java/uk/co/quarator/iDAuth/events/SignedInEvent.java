package uk.co.quarator.iDAuth.events;

/**
 * A user has signed in to the app with the given client id.
 */
public final class SignedInEvent {
    private final String clientId;

    public SignedInEvent(final String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }
}
