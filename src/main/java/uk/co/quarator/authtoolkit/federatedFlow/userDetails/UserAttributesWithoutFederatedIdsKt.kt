/*
 * Maps the attributes wrapper to UserDetails, wrapping its fields in a UserCore and passing
 * analyticsPseudonym beside it.
 */
package uk.co.quarator.authtoolkit.federatedFlow.userDetails

import uk.co.quarator.authtoolkit.federatedFlow.UserDetails
import uk.co.quarator.iDAuth.v5.usercore.UserCore

/**
 * Yields null if userAttributes is null; inside run, bare names read the attribute fields.
 */
fun UserAttributesObjectWithoutFederatedIds.toUserCore(): UserDetails? = userAttributes?.run {
    // displayName fills nickname; needToVerifyEmail turns a null emailUnverified into false.
    UserDetails(
        user = UserCore(
            displayName = null,
            nickname = displayName,
            ageBracket = ageBracket,
            postcodeArea = postcodeArea,
            pseudonym = pseudonym,
            syfPersonalisationSettings = personalisationEnable,
            tCs3Agreed = null,
            needToVerifyEmail = emailUnverified == true,
            parentalLinkEstablished = hasLinkToParent,
            hasFullCommentPermission = hasCommentPermission,
            hasVerifiedAccount = null,
            tokenExpiry = tokenExpiry,
            userCredential = credential,
            profileCount = profileCount,
        ),
        analyticsPseudonym = analyticsPseudonym
    )
}
