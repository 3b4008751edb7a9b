/*
 * Holds a user's profile and token fields as final values. The constructor normalises input: null
 * strings become "" and null Booleans become false through isTrue, so no field is null afterwards.
 * equals compares all thirteen fields, and hashCode mixes the same thirteen with the
 * multiply-by-31 scheme, so equal instances hash equally. toString prints every field.
 */
package uk.co.quarator.iDAuth.v5.usercore;

import java.util.Objects;

public final class UserCore {
  public final String ageBracket;
  public final String credential;
  public final String displayName;
  public final boolean enablePersonalisation;
  public final long expiryTime;
  public final boolean hasDisplayNamePermission;
  public final boolean hasPermissionToComment;
  public final boolean linkToParent;
  public final boolean mailVerified;
  public final String postcodeArea;
  public final int profileCount;
  public final String pseudonym;
  public final boolean upliftNeeded;

  /**
   * The boxed Boolean parameters may be null. Passing null for displayName and Boolean.TRUE for
   * mailVerified yields displayName "" and mailVerified true. expiryTime and profileCount are
   * stored exactly as given.
   */
  public UserCore(String displayName, String ageBracket, String postcodeArea, String pseudonym, Boolean enablePersonalisation, Boolean upliftNeeded, Boolean mailVerified, Boolean linkToParent, Boolean hasPermissionToComment, Boolean hasDisplayNamePermission, long expiryTime, String credential, int profileCount) {
    this.displayName = displayName == null ? "" : displayName;
    this.ageBracket = ageBracket == null ? "" : ageBracket;
    this.postcodeArea = postcodeArea == null ? "" : postcodeArea;
    this.pseudonym = pseudonym == null ? "" : pseudonym;
    this.enablePersonalisation = isTrue(enablePersonalisation);
    this.upliftNeeded = isTrue(upliftNeeded);
    this.mailVerified = isTrue(mailVerified);
    this.linkToParent = isTrue(linkToParent);
    this.hasPermissionToComment = isTrue(hasPermissionToComment);
    this.hasDisplayNamePermission = isTrue(hasDisplayNamePermission);
    this.expiryTime = expiryTime;
    this.credential = credential == null ? "" : credential;
    this.profileCount = profileCount;
  }

  /**
   * Unboxes without risk on null: only a non-null TRUE gives true, whereas unboxing a null Boolean
   * directly would throw NullPointerException.
   */
  public static boolean isTrue(final Boolean bool) {
    return bool != null && bool;
  }

  @Override
  public final boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    final UserCore userCore = (UserCore) o;

    // Booleans and numbers are compared with != and strings with Objects.equals. The order changes
    // only how soon a mismatch returns, not the result.
    if (this.enablePersonalisation != userCore.enablePersonalisation) {
      return false;
    }
    if (this.upliftNeeded != userCore.upliftNeeded) {
      return false;
    }
    if (this.mailVerified != userCore.mailVerified) {
      return false;
    }
    if (this.linkToParent != userCore.linkToParent) {
      return false;
    }
    if (this.hasPermissionToComment != userCore.hasPermissionToComment) {
      return false;
    }
    if (this.hasDisplayNamePermission != userCore.hasDisplayNamePermission) {
      return false;
    }
    if (!Objects.equals(displayName, userCore.displayName)) {
      return false;
    }
    if (!Objects.equals(ageBracket, userCore.ageBracket)) {
      return false;
    }
    if (!Objects.equals(pseudonym, userCore.pseudonym)) {
      return false;
    }
    if (this.expiryTime != userCore.expiryTime) {
      return false;
    }
    if (this.profileCount != userCore.profileCount) {
      return false;
    }
    if (!Objects.equals(credential, userCore.credential)) {
      return false;
    }
    return Objects.equals(this.postcodeArea, userCore.postcodeArea);
  }

  @Override
  public final int hashCode() {
    // displayName is hashed without a null check because the constructor never leaves it null. For
    // the same reason, the null branches for the other strings never produce 0.
    final int result = this.displayName.hashCode() * 31;
    final String bracket = this.ageBracket;
    final int hashCode = (result + (bracket != null ? bracket.hashCode() : 0)) * 31;
    final String area = this.postcodeArea;
    final int hashCode2 = (hashCode + (area != null ? area.hashCode() : 0)) * 31;
    final String name = this.pseudonym;
    final int result2 = hashCode2 + (name != null ? name.hashCode() : 0);
    final boolean personalisation = this.enablePersonalisation;
    final boolean uplift = this.upliftNeeded;
    final boolean verified = this.mailVerified;
    final boolean parentLink = this.linkToParent;
    final boolean comment = this.hasPermissionToComment;
    final boolean displayNamePermission = this.hasDisplayNamePermission;
    // Each boolean adds 1 or 0 after a multiply by 31. With result2 = 0 and only
    // enablePersonalisation true, the six steps give 31^5 = 28629151, before the trailing * 31.
    final int result3 = ((((((result2 * 31 + (personalisation ? 1 : 0)) * 31 + (uplift ? 1 : 0)) * 31
        + (verified ? 1 : 0)) * 31 + (parentLink ? 1 : 0)) * 31 + (comment ? 1 : 0)) * 31
        + (displayNamePermission ? 1 : 0)) * 31;
    final String cred = this.credential;
    int credentialHash = 0;
    if (cred != null) {
      credentialHash = cred.hashCode();
    }
    // Adding the long expiryTime widens the sum to long, and the cast keeps only its low 32 bits.
    // For example, an expiryTime of 4294967296 (2^32) changes nothing after the cast.
    return (int) ((result3 + credentialHash) * 31 + this.expiryTime) * 31 + this.profileCount;
  }

  @Override
  public final String toString() {
    // The output labels the linkToParent value as hasLinkToParent, and it prints credential in
    // full alongside the other fields.
    final StringBuilder sb = new StringBuilder("UserCore{displayName='");
    sb.append(this.displayName);
    sb.append("', ageBracket='");
    sb.append(this.ageBracket);
    sb.append("', postcodeArea='");
    sb.append(this.postcodeArea);
    sb.append("', pseudonym='");
    sb.append(this.pseudonym);
    sb.append("', enablePersonalisation=");
    sb.append(this.enablePersonalisation);
    sb.append(", upliftNeeded=");
    sb.append(this.upliftNeeded);
    sb.append(", mailVerified=");
    sb.append(this.mailVerified);
    sb.append(", hasLinkToParent=");
    sb.append(this.linkToParent);
    sb.append(", hasPermissionToComment=");
    sb.append(this.hasPermissionToComment);
    sb.append(", hasDisplayNamePermission=");
    sb.append(this.hasDisplayNamePermission);
    sb.append(", expiryTime=");
    sb.append(this.expiryTime);
    sb.append(", credential='");
    sb.append(this.credential);
    sb.append("', profileCount=");
    sb.append(this.profileCount);
    sb.append('}');
    return sb.toString();
  }
}
