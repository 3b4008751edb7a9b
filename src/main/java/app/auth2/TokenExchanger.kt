/*
 * Wraps the session's token provider in two suspend calls. exchangeCode trades a code for tokens
 * using the session's code verifier and config scope. authorise sends a code and a scope from the
 * caller.
 */
package app.auth2

import app.data.AuthResponse
import auth.toolkit.RemoteConfigRepository
import signin.AuthFlow

class TokenExchanger(
    val session: AuthManager,
    val provider: () -> Unit,
) {
    suspend fun exchangeCode(code: String): Result<Any?> {
        val tokenProvider = session.tokenProvider
        val response = AuthResponse(code, null)
        val verifier = session.pkcePerformer.codeVerifier
        val scope = (session.configRepo as RemoteConfigRepository).getLastKnownConfig().scope
        return tokenProvider.exchange(response, verifier, scope)
    }

    suspend fun authorise(
        code: String,
        scope: String,
    ): Result<Any?> {
        val tokenProvider = session.tokenProvider
        // The URL is built for the NATIVE flow, whatever the caller's scope.
        val url = session.buildUrl(AuthFlow.NATIVE)
        return tokenProvider.authorise(code, scope, url)
    }
}
