package uk.co.quarator.authtoolkit.federatedFlow

/**
 * Reads the user details carried in an identity token; null when the token holds none.
 */
interface UserDetailsExtractor {
    fun extract(identityToken: String): UserDetails?
}
