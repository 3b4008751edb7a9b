package session2

/**
 * Id of the profile chosen on the account, stored under "ACTIVE_PROFILE_ID".
 */
data class ActiveProfileId(val value: String)
