/*
 * Lists sign-in choices, which Gson maps from their lowercase config strings.
 */
package auth.toolkit

import com.google.gson.annotations.SerializedName as ConfigKey

enum class SignInOption {
    @ConfigKey("enable") ENABLE,
    @ConfigKey("not_now") NOT_NOW,
    @ConfigKey("never") NEVER
}
