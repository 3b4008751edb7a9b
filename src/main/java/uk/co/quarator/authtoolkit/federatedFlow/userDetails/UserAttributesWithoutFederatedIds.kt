/*
 * Holds a user's profile attributes, each tagged through FieldName with a short key such as "dn"
 * for displayName; absent values stay null, while tokenExpiry and profileCount fall back to 0.
 */
package uk.co.quarator.authtoolkit.federatedFlow.userDetails

import androidx.annotation.Keep
import me.FieldName

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class UserAttributesWithoutFederatedIds(
    @FieldName("ab") val ageBracket: String? = null,
    @FieldName("dn") val displayName: String? = null,
    @FieldName("ep") val personalisationEnable: Boolean? = null,
    @FieldName("ev") val emailUnverified: Boolean? = null,
    @FieldName("pc") val hasCommentPermission: Boolean? = null,
    @FieldName("pa") val postcodeArea: String? = null,
    @FieldName("ps") val pseudonym: String? = null,
    @FieldName("pl") val hasLinkToParent: Boolean? = null,
    @FieldName("sy") val analyticsPseudonym: String? = null,
    @FieldName("tkn-exp") val tokenExpiry: Long = 0,
    @FieldName("cr") val credential: String? = null,
    @FieldName("pr") val profileCount: Int = 0,
)
