package uk.co.quarator.authtoolkit.federatedFlow

import com.google.gson.Gson

import uk.co.quarator.authtoolkit.federatedFlow.IdentityTokenUserDetailsExtractor.UserAttributesObject
import uk.co.quarator.iDAuth.v5.usercore.UserCore

/**
 * Builds user details from a raw response body of the same shape as the token payload, which is
 * why it reuses UserAttributesObject.
 */
internal object ResponseUserDetailExtractor {
    internal fun extractFromResponse(response: String): UserDetails? {
        // A parse failure becomes null, so callers only ever see a result or null.
        val userAttributesObject: UserAttributesObject? = try {
            Gson().b(UserAttributesObject::class.java, response)
        } catch (e: Exception) {
            null
        }

        // A missing object or missing userAttributes gives null.
        return userAttributesObject?.userAttributes?.run {
            UserDetails(
                userCore = UserCore(
                    displayName = this.displayName,
                    ageBracket = this.ageBracket,
                    postcodeArea = this.postcodeArea,
                    pseudonym = this.pseudonym,
                    isPersonalisationEnabled = this.personalisationEnable,
                    atosCategory = null,
                    is13PlusUserEmailVerified = this.emailUnverified != null && !this.emailUnverified,
                    has13PlusChild = this.hasLinkToParent,
                    hasCommentPermission = this.hasCommentPermission,
                    statusCode = null,
                    tokenExpiry = this.tokenExpiry,
                    userId = this.credential,
                    profileCount = this.profileCount
                ),
                analyticsPseudonym = this.analyticsPseudonym
            )
        }
    }
}
