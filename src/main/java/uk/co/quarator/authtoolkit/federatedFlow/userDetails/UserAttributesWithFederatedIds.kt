/*
 * Converts a parsed UserAttributesObject into UserDetails by copying its attributes into a
 * UserCore and passing the analytics pseudonym alongside it.
 */
package uk.co.quarator.authtoolkit.federatedFlow.userDetails

import uk.co.quarator.authtoolkit.federatedFlow.UserDetails
import uk.co.quarator.iDAuth.v5.usercore.UserCore

internal fun UserAttributesObject.toUserCore(): UserDetails? {
    // A null userAttributes yields null, not empty details.
    val userAttributes = userAttributes ?: return null
    val federatedIds = userAttributes.federatedUserIds
    val displayName = userAttributes.displayName
    val ageBracket = userAttributes.ageBracket
    val postcodeArea = userAttributes.postcodeArea
    val pseudonym = userAttributes.pseudonym
    val personalisationEnable = userAttributes.personalisationEnable
    // Only an explicit true means unverified, so both null and false give true.
    val emailVerified = userAttributes.emailUnverified != true
    val hasLinkToParent = userAttributes.hasLinkToParent
    val hasCommentPermission = userAttributes.hasCommentPermission
    val tokenExpiry = userAttributes.tokenExpiry
    val credential = userAttributes.credential
    val profileCount = userAttributes.profileCount
    // Arguments are positional and must follow UserCore's parameter order; the two literal nulls
    // fill its seventh and eleventh slots.
    val userCore = UserCore(
            federatedIds,
            displayName,
            ageBracket,
            postcodeArea,
            pseudonym,
            personalisationEnable,
            null,
            emailVerified,
            hasLinkToParent,
            hasCommentPermission,
            null,
            tokenExpiry,
            credential,
            profileCount
    )
   return UserDetails(
            userCore = userCore,
            analyticsPseudonym = userAttributes.analyticsPseudonym
   )
}
