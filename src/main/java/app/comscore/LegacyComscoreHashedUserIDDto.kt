/*
 * Gson data class mapping the JSON key "a" onto a mutable nullable value.
 */
package app.comscore

import com.google.gson.annotations.SerializedName as ConfigKey

data class LegacyComscoreHashedUserIDDto(

    @field:ConfigKey("a")
    var value: String? = null
)
