package uk.co.quarator.iDAuth.v5.usercore

import com.google.gson.annotations.SerializedName as b_2

/**
 * A Data Class used for the parsing of usercore.
 *
 * Please note that there are two variants of this class:
 *
 * [LegacyUserCoreDto] and [NewsSolmevanLegacyUserCoreDto]
 *
 * Both are almost identical except for whether pseudonym is present or not.
 */
data class LegacyUserCoreDto(
        @b_2("a") var displayName: String? = null,
        @b_2("b") var ageBracket: String? = null,
        @b_2("c") var postcodeArea: String? = null,
        @b_2("d") var pseudonym: String? = null,
        @b_2("e") var enablePersonalisation: kotlin.Boolean? = null,
        @b_2("f") var upliftNeeded: kotlin.Boolean? = null,
        @b_2("g") var mailVerified: kotlin.Boolean? = null,
        @b_2("h") var hasLinkToParent: kotlin.Boolean? = null,
        @b_2("i") var hasPermissionToComment: kotlin.Boolean? = null,
        @b_2("j") var hasDisplayNamePermission: kotlin.Boolean? = null,
        @b_2("k") var expiryTime: Long? = null,
        @b_2("l") var credential: String? = null,
        @b_2("m") var profileCount: Int? = null
)
