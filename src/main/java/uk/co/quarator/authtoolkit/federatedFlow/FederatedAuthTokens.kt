/*
 * Groups an access token, an ID token and a refresh token into one value.
 */
package uk.co.quarator.authtoolkit.federatedFlow

data class FederatedAuthTokens(val accessToken: String, val idToken: String, val refreshToken: String)
