/*
 * Parses a JSON response body directly, with no token splitting or Base64, into the same
 * UserAttributesObject shape the token extractor uses. It maps the result to UserDetails in the
 * same way. Any Gson exception, a null result or an absent userAttributes object gives null.
 */
package uk.co.quarator.authtoolkit.federatedFlow

import com.google.gson.Gson

import uk.co.quarator.authtoolkit.federatedFlow.IdentityTokenUserDetailsExtractor.UserAttributesObject
import uk.co.quarator.iDAuth.v5.usercore.UserCore

internal object ResponseUserDetailExtractor {
    internal fun extractFromResponse(response: String): UserDetails? {
        val userAttributesObject: UserAttributesObject? = try {
            Gson().fromJson(response, UserAttributesObject::class.java)
        } catch (e: Exception) {
            null
        }

        // As in the token path, emailUnverified is inverted, so only an explicit false yields
        // true.
        return userAttributesObject?.userAttributes?.run {
            UserDetails(
                userCore = UserCore(
                    this.displayName,
                    this.ageBracket,
                    this.postcodeArea,
                    this.pseudonym,
                    this.personalisationEnable,
                    null,
                    this.emailUnverified != null && !this.emailUnverified,
                    this.hasLinkToParent,
                    this.hasCommentPermission,
                    null,
                    this.tokenExpiry,
                    this.credential,
                    this.profileCount
                ),
                analyticsPseudonym = this.analyticsPseudonym
            )
        }
    }
}
