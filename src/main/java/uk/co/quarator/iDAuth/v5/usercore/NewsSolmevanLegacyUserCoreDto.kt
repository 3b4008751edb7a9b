/*
 * Gson fills these usercore fields from JSON keyed "a" to "l"; every property is nullable and
 * defaults to null, so absent keys stay null.
 */
package uk.co.quarator.iDAuth.v5.usercore

import com.google.gson.annotations.SerializedName as b_2

/**
 * Lacking pseudonym, each key from "d" on shifts: "d" is enablePersonalisation here but pseudonym
 * in LegacyUserCoreDto.
 */
data class NewsSolmevanLegacyUserCoreDto(
    @b_2("a") var displayName: String? = null,
    @b_2("b") var ageBracket: String? = null,
    @b_2("c") var postcodeArea: String? = null,
    @b_2("d") var enablePersonalisation: kotlin.Boolean? = null,
    @b_2("e") var upliftNeeded: kotlin.Boolean? = null,
    @b_2("f") var mailVerified: kotlin.Boolean? = null,
    @b_2("g") var hasLinkToParent: kotlin.Boolean? = null,
    @b_2("h") var hasPermissionToComment: kotlin.Boolean? = null,
    @b_2("i") var hasDisplayNamePermission: kotlin.Boolean? = null,
    @b_2("j") var expiryTime: Long? = null,
    @b_2("k") var credential: String? = null,
    @b_2("l") var profileCount: Int? = null
)
