/*
 * Gson wrapper that reads the same userAttributes key into UserAttributesWithoutFederatedIds.
 */
package uk.co.quarator.authtoolkit.federatedFlow.userDetails

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class UserAttributesObjectWithoutFederatedIds(@SerializedName("userAttributes") val userAttributes: UserAttributesWithoutFederatedIds?)
