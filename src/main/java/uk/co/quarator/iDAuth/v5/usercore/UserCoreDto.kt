/*
 * Holds the same usercore fields as LegacyUserCoreDto, but Gson reads them from JSON keys spelled
 * like the property names rather than single letters.
 */
package uk.co.quarator.iDAuth.v5.usercore

import com.google.gson.annotations.SerializedName as b_2

/**
 * Unlike the legacy classes, properties are vals with no defaults, so Kotlin callers must pass
 * every argument, including explicit nulls.
 */
public data class UserCoreDto (
        @b_2("displayName")
        val displayName:String?,
        @b_2("ageBracket")
        val ageBracket:String?,
        @b_2("postcodeArea")
        val postcodeArea:String?,
        @b_2("pseudonym")
        val pseudonym:String?,
        @b_2("enablePersonalisation")
        val enablePersonalisation:Boolean?,
        @b_2("upliftNeeded")
        val upliftNeeded:Boolean?,
        @b_2("mailVerified")
        val mailVerified:Boolean?,
        @b_2("hasLinkToParent")
        val hasLinkToParent:Boolean?,
        @b_2("hasPermissionToComment")
        val hasPermissionToComment:Boolean?,
        @b_2("hasDisplayNamePermission")
        val hasDisplayNamePermission:Boolean?,
        @b_2("expiryTime")
        val expiryTime:Long?,
        @b_2("credential")
        val credential:String?,
        @b_2("profileCount")
        val profileCount:Int?
)
