/*
 * A Gson-serialisable copy of a UserCore that stores every field under a short JSON key. @Keep
 * keeps the class and its fields from being stripped or renamed by code shrinking, which Gson's
 * reflection relies on.
 */
package uk.co.quarator.iDAuth.v5.usercore;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class Detail {
    /**
     * Stored JSON is matched to fields by these keys, so renaming a key leaves data saved under
     * the old key unread into that field.
     */
    @SerializedName("dn")
    String displayName;

    @SerializedName("ab")
    String ageBracket;

    @SerializedName("pa")
    String postcodeArea;

    @SerializedName("ps")
    String pseudonym;

    @SerializedName("ep")
    Boolean enablePersonalisation;

    @SerializedName("v4")
    Boolean upliftNeeded;

    @SerializedName("ev")
    Boolean mailVerified;

    @SerializedName("pl")
    Boolean linkToParent;

    @SerializedName("pc")
    Boolean hasPermissionToComment;

    @SerializedName("pd")
    Boolean hasDisplayNamePermission;

    @SerializedName("tkn-exp")
    long expiryTime;

    @SerializedName("cr")
    String credential;

    @SerializedName("pr")
    int profileCount;

    /**
     * Copies each UserCore field one to one, boxing the booleans into Boolean. UserCore has
     * already turned nulls into "" or false, so a Detail built here holds no null strings or
     * Booleans.
     */
    public Detail(UserCore uc) {
        displayName = uc.displayName;
        ageBracket = uc.ageBracket;
        postcodeArea = uc.postcodeArea;
        pseudonym = uc.pseudonym;
        enablePersonalisation = uc.enablePersonalisation;
        upliftNeeded = uc.upliftNeeded;
        mailVerified = uc.mailVerified;
        linkToParent = uc.linkToParent;
        hasPermissionToComment = uc.hasPermissionToComment;
        hasDisplayNamePermission = uc.hasDisplayNamePermission;
        expiryTime = uc.expiryTime;
        credential = uc.credential;
        profileCount = uc.profileCount;
    }
}
