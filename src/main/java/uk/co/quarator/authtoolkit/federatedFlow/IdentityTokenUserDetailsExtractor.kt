/*
 * Turns a three-segment, dot-separated token into UserDetails. It Base64-decodes the middle
 * segment, parses it as JSON into the nested classes below with Gson, and copies the attributes
 * into a UserCore. Each failing step returns null instead of throwing: a wrong segment count, bad
 * Base64, unparseable JSON or an absent userAttributes object. ResponseUserDetailExtractor reuses
 * the nested classes to parse the same shape from a plain JSON response.
 */
package uk.co.quarator.authtoolkit.federatedFlow

import android.util.Base64

import androidx.annotation.Keep

import com.google.gson.Gson

import com.google.gson.annotations.SerializedName as ConfigKey

import uk.co.quarator.iDAuth.v5.usercore.UserCore
import uk.co.quarator.iDAuth.v5.usercore.UserCoreListener

class IdentityTokenUserDetailsExtractor(private val decoder : UserCoreListener) : UserDetailsExtractor {
    override fun extract(identityToken: String): UserDetails? {
        val split = identityToken.split('.')
        // Exactly three segments are needed, so "a.b" or "a.b.c.d" returns null before any
        // decoding.
        if(split.size != 3) return null

        // The user attributes are carried in the Base64 encoded payload segment of the token
        val attributesEncoded = split[1]
        val decodedBytes = try {
            Base64.decode(attributesEncoded, Base64.DEFAULT)
        } catch (exception: IllegalArgumentException) {
            // Malformed Base64 makes decode throw IllegalArgumentException, which is reported as
            // no user details.
            return null
        }
        val decodedJwtPayload = String(decodedBytes, Charsets.UTF_8)

        val userAttributesObject = try {
            Gson().fromJson(decodedJwtPayload, UserAttributesObject::class.java)
        } catch (exception: Exception) {
            return null
        }

        // Gson returns null for empty input. It can also leave the non-null userAttributes field
        // null when the key is absent, because it sets fields by reflection.
        val userAttributes = userAttributesObject?.userAttributes ?: return null
        // The emailUnverified value is inverted here: only an explicit false gives true, while
        // null and true both give false.
        val userCore = UserCore(
            userAttributes.displayName,
            userAttributes.ageBracket,
            userAttributes.postcodeArea,
            userAttributes.pseudonym,
            userAttributes.personalisationEnable,
            null,
            userAttributes.emailUnverified == false,
            userAttributes.hasLinkToParent,
            userAttributes.hasCommentPermission,
            null,
            userAttributes.tokenExpiry,
            userAttributes.credential,
            userAttributes.profileCount
        )

        return UserDetails(
            userCore = userCore,
            analyticsPseudonym = userAttributes.analyticsPseudonym
        )
    }

    @Keep
    data class UserAttributesObject(
        @ConfigKey("userAttributes")
        val userAttributes: UserAttributes
    )

    /**
     * Every property has a default, so Kotlin emits a no-argument constructor that Gson can call.
     * Keys missing from the JSON then keep these defaults, such as 0 for tokenExpiry and
     * profileCount.
     */
    @Keep
    data class UserAttributes(
        @ConfigKey("ab")
        val ageBracket: String? = null,
        @ConfigKey("dn")
        val displayName: String? = null,
        @ConfigKey("ep")
        val personalisationEnable: Boolean? = null,
        @ConfigKey("ev")
        val emailUnverified: Boolean? = null,
        @ConfigKey("pc")
        val hasCommentPermission: Boolean? = null,
        @ConfigKey("pa")
        val postcodeArea: String? = null,
        @ConfigKey("ps")
        val pseudonym: String? = null,
        @ConfigKey("pl")
        val hasLinkToParent: Boolean? = null,
        @ConfigKey("sy")
        val analyticsPseudonym: String? = null,
        @ConfigKey("tkn-exp")
        val tokenExpiry: Long = 0,
        @ConfigKey("cr")
        val credential: String? = null,
        @ConfigKey("pr")
        val profileCount: Int = 0
    )
}
