/*
 * Gson data class whose one nullable field reads the JSON key "value".
 */
package app.comscore

import com.google.gson.annotations.SerializedName as ConfigKey

data class ComscoreHashedUserIDDto(
    @field:ConfigKey("value") val value: String?
)
