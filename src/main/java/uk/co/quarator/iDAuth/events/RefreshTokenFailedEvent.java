/*
 * Carries the client id, a free-text reason and an integer error code for a failed token refresh;
 * all three are fixed at construction and read back through getters.
 */
package uk.co.quarator.iDAuth.events;

public final class RefreshTokenFailedEvent {

    public static final int REFRESH_UNAVAILABLE_V4 = 1;

    public static final int REFRESH_TOKEN_NOT_FOUND = 2;

    private final int errorCode;
    private final String mClientId;
    private final String mReason;

    /**
     * errorCode is stored as given, with no check against the two constants above.
     */
    public RefreshTokenFailedEvent(final String clientId, final String reason, final int errorCode) {
        mClientId = clientId;
        mReason = reason;
        this.errorCode = errorCode;

    }

    public String getClientId() {
        return mClientId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getReason() {
        return mReason;
    }
}
