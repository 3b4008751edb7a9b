/*
 * Carries the client id, reason text and integer error code for a failed sign-in; all three are
 * set once by a constructor and read back through getters.
 */
package uk.co.quarator.iDAuth.events;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class SignInFailedEvent {

    /**
     * Undefined error
     */
    public static final int SIGN_IN_ERROR_UNDEFINED = 0;

    /**
     * The flagpole check returned red.
     */
    public static final int SIGN_IN_ERROR_FLAGPOLE_RED = 1;

    /**
     * Could not fetch authorisation code
     */
    public static final int SIGN_IN_ERROR_AUTH_CODE = 2;

    /**
     * Could not fetch authorisation token
     */
    public static final int SIGN_IN_ERROR_AUTH_TOKEN = 3;

    private final String clientId;
    private final String reason;
    private final int errorCode;

    /**
     * errorCode is stored without checking that it is one of the four constants above.
     */
    public SignInFailedEvent(final String clientId, final String reason, final int errorCode) {
        this.clientId = clientId;
        this.reason = reason;
        this.errorCode = errorCode;
    }

    /**
     * The two-argument form sets the code to SIGN_IN_ERROR_UNDEFINED (0), for callers that have no
     * specific cause.
     */
    public SignInFailedEvent(final String clientId, final String reason) {
        this(clientId, reason, SIGN_IN_ERROR_UNDEFINED);
    }

    public String getClientId() {
        return clientId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getReason() {
        return reason;
    }

    /**
     * Has source retention, so it is dropped at compile time. It declares no members, so it places
     * no check on which codes are passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SignInErrorCode {
    }
}
