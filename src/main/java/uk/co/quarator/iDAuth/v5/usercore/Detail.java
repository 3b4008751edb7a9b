package uk.co.quarator.iDAuth.v5.usercore;

import androidx.annotation.Keep;

import json.ConfigKey;

@Keep
public final class Detail {
    @ConfigKey("dn")
    String displayName;

    @ConfigKey("ab")
    String ageBracket;

    @ConfigKey("pa")
    String postcodeArea;

    @ConfigKey("ps")
    String pseudonym;

    @ConfigKey("ep")
    Boolean enablePersonalisation;

    @ConfigKey("v4")
    Boolean upliftNeeded;

    @ConfigKey("ev")
    Boolean mailVerified;

    @ConfigKey("pl")
    Boolean linkToParent;

    @ConfigKey("pc")
    Boolean hasPermissionToComment;

    @ConfigKey("pd")
    Boolean hasDisplayNamePermission;

    @ConfigKey("tkn-exp")
    long expiryTime;

    @ConfigKey("cr")
    String credential;

    @ConfigKey("pr")
    int profileCount;

    /**
     * Copies every field. The values are never null, because UserCore already turns null strings
     * into "" and null flags into false.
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
