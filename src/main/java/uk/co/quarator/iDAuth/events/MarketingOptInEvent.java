package uk.co.quarator.iDAuth.events;

/**
 * The user's marketing opt-in answer, as returned with a sign-in.
 */
public final class MarketingOptInEvent {
    private final boolean optedIn;

    public MarketingOptInEvent(final boolean optedIn) {
        this.optedIn = optedIn;
    }

    public boolean isOptedIn() {
        return optedIn;
    }
}
