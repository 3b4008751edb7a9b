/*
 * Carries the client id, reason text and integer error code for a failed sign-out; all three are
 * set once by a constructor and read back through getters.
 */
package uk.co.quarator.iDAuth.events;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class SignOutFailedEvent {

    /**
     * Undefined error
     */
    public static final int SIGN_OUT_ERROR_UNDEFINED = 0;

    /**
     * The de-registration call for PPN failed
     */
    public static final int SIGN_OUT_ERROR_PPN_DEREGISTRATION_FAILED = 1;


    private final String clientId;
    private final String reason;
    private final int errorCode;

    public SignOutFailedEvent(final String clientId, final String reason, final int errorCode) {
        this.clientId = clientId;
        this.reason = reason;
        this.errorCode = errorCode;
    }

    /**
     * The two-argument form sets the code to SIGN_OUT_ERROR_UNDEFINED (0).
     */
    public SignOutFailedEvent(final String clientId, final String reason) {
        this(clientId, reason, SIGN_OUT_ERROR_UNDEFINED);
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
     * Has source retention and no members, so it is dropped at compile time and does not restrict
     * the codes passed in.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SignOutErrorCode {
    }
}
