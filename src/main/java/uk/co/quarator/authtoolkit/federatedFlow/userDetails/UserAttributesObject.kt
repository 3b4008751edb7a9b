/*
 * Gson wrapper whose userAttributes key holds a UserAttributes object, or null.
 */
package uk.co.quarator.authtoolkit.federatedFlow.userDetails

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class UserAttributesObject(@SerializedName("userAttributes") val userAttributes: UserAttributes?)
