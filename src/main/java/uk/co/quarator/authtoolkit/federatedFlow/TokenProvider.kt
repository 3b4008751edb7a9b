/*
 * Declares the operations the federated flow calls: authorising with credentials, exchanging an
 * AuthResponse with a code verifier and scope, refreshing, and requesting an auth code. Exchange
 * comes both as a suspend function returning Result and as a callback form. Refresh and
 * requestAuthCode report only through callbacks.
 */
package uk.co.quarator.authtoolkit.federatedFlow

import app.data.AuthResponse

import session2.ActiveProfileId

import app.auth.session.Factory

import auth.token.AccessToken
import auth.token.RefreshToken

interface TokenProvider {
    suspend fun authorise(username: String, password: String, url: String): Result<String>
    suspend fun exchange(authResponse: AuthResponse, codeVerifier: String, scope: String): Result<Boolean>
    fun refresh(
        authenticationTokensStorage: Factory,
        refreshToken: RefreshToken,
        accessToken: AccessToken?,
        onSuccess: () -> Unit,
        onFailure: (statusCode: Int, networkResponse: String?) -> Unit,
        activeProfileId: ActiveProfileId?,
        scope: String
    )
    fun exchange(
        authResponse: AuthResponse,
        codeVerifier: String,
        scope: String,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    )
    fun requestAuthCode(
        clientId: String,
        redirectUri: String,
        onSuccess: (code: String) -> Unit,
        onFailure: () -> Unit
    )}
