/*
 * Pairs a UserCore with the optional analytics pseudonym that both extractors produce.
 */
package uk.co.quarator.authtoolkit.federatedFlow

import uk.co.quarator.iDAuth.v5.usercore.UserCore

data class UserDetails(val userCore: UserCore, val analyticsPseudonym: String?)
