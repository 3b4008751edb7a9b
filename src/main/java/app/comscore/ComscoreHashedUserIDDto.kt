package app.comscore

import app.serialization.ConfigKey

/**
 * Read and written under the key "value" through the backing field.
 */
data class ComscoreHashedUserIDDto(
    @field:ConfigKey("value") val value: String?
)
