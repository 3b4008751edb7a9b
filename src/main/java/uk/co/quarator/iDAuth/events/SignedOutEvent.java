/*
 * Records which client signed out and why, as a reason code. Two events are equal when both the
 * client id and the reason match, and hashCode combines the same two fields.
 */
package uk.co.quarator.iDAuth.events;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class SignedOutEvent {
  public static final int REASON_USER_REQUESTED = 1;

  public static final int REASON_TOKEN_REVOKED = 3;

  private final String mClientId;

  private final int signOutReason;

  /**
   * With no reason given, the event is recorded as REASON_USER_REQUESTED.
   */
  public SignedOutEvent(final String clientId) {
    this(clientId, REASON_USER_REQUESTED);
  }

  public SignedOutEvent(final String clientId, final int signOutReason) {
    mClientId = clientId;
    this.signOutReason = signOutReason;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    final SignedOutEvent that = (SignedOutEvent) o;

    if (signOutReason != that.signOutReason) {
      return false;
    }
    // mClientId is dereferenced here, so an event built with a null client id throws
    // NullPointerException when compared.
    return mClientId.equals(that.mClientId);

  }

  @Override
  public int hashCode() {
    // Uses the same two fields as equals, so equal events hash equally; for example, reason 3 adds
    // 3 to 31 times the id's hash.
    int result = mClientId.hashCode();
    result = 31 * result + signOutReason;
    return result;
  }

  public String getClientId() {
    return mClientId;
  }

  public int getSignOutReason() {
    return signOutReason;
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface SignOutReasonCode {
  }
}
