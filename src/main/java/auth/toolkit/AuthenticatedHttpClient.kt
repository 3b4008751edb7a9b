/*
 * Sends requests through the wrapped HttpClient only over HTTPS, only while signed in, and with
 * the current access token attached. A cached token that is still usable is sent at once.
 * Otherwise the flagpole must report state 0 before the work moves to a task on
 * backgroundExecutor. sendAsync returns a DeferredRequest that executeAuthorized later links to
 * the real handle, and sendSync waits on a latch for its task's result.
 */
package auth.toolkit

import app.auth.AuthManager
import authentication.DefaultAuthManager
import authentication.TokenUnavailableException
import flagpole.Flagpole
import flagpole.RemoteFlagpole
import auth.callback.ErrorCallback
import remotedata.HttpClient
import http.HttpClientError
import http.HttpResult
import http.RequestHandle
import http.SuccessCallback
import request.HttpRequest
import tasks.BlockingRequestTask
import auth.token.AccessToken
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

class AuthenticatedHttpClient(
    private val httpClient: HttpClient,
    private val authManager: AuthManager,
    private val allowlist: AuthToolkitSupport,
    val threadWorker: CurrentThreadWorker,
    private val tokenRefresher: AccessTokenRefresher,
    private val tokenValidator: TokenValidator,
    private val mainHandler: AuthToolkitSupport,
    private val backgroundExecutor: Executor,
    private val flagpole: Flagpole
) : HttpClient {

    companion object {
        @JvmStatic
        fun failureResult(code: Int): HttpResult = HttpResult.failure(HttpClientError(code, null))
    }

    override fun sendAsync(
        request: HttpRequest,
        successCallback: SuccessCallback,
        errorCallback: ErrorCallback
    ): RequestHandle? {
        // The checks run in a fixed order, so a plain-HTTP URL fails with 2000 even when signed
        // out, and sign-in is checked (2002) before any token work.
        if (!request.url.startsWith("https://")) {
            errorCallback.error(HttpClientError(2000, null))
            return null
        }
        val loggedIn = (authManager as DefaultAuthManager).isSignedIn()
        if (!loggedIn) {
            errorCallback.error(HttpClientError(2002, null))
            return null
        }
        val tokenRequest = TokenRequest(tokenRefresher)
        val pendingRequest = DeferredRequest()
        val refreshingError = RefreshingErrorCallback(
            this, tokenRequest, request, pendingRequest, successCallback, errorCallback
        )
        val refreshingSuccess = RefreshingSuccessCallback(tokenRequest, request, successCallback, 0)
        // A token is used as it is when its expiresAt is 0 or it has more than
        // TokenExpiry.minimumValidityMillis left; for example, a token expiring 60000 ms from now
        // passes only while that minimum is below 60000.
        val accessToken = tokenValidator.tokenHolder.accessToken().valueOrNull() as AccessToken?
        if (accessToken != null &&
            (accessToken.expiresAt == 0L ||
                accessToken.expiresAt - System.currentTimeMillis() > TokenExpiry.minimumValidityMillis)
        ) {
            try {
                executeAuthorized(pendingRequest, request, refreshingSuccess, refreshingError)
            } catch (ex: TokenUnavailableException) {
                errorCallback.error(HttpClientError(2002, null))
                return null
            }
        } else {
            val remoteFlagpole = flagpole as RemoteFlagpole
            // Any state other than 0 marks the flagpole unavailable and reports 2001 through the
            // refreshing error callback, not the caller's.
            if (remoteFlagpole.currentStatus().state() == 0) {
                backgroundExecutor.execute(
                    AuthorizedRequestTask(this, pendingRequest, request, refreshingSuccess, refreshingError, 0)
                )
            } else {
                remoteFlagpole.onUnavailable()
                refreshingError.error(HttpClientError(2001, null))
            }
        }
        return pendingRequest
    }

    override fun sendSync(request: HttpRequest): HttpResult {
        if (!request.url.startsWith("https://")) {
            return failureResult(2000)
        }
        val refreshed = (authManager as DefaultAuthManager).isSignedIn()
        if (!refreshed) {
            return failureResult(2002)
        }
        val requestSupport = AuthToolkitSupport()
        val accessToken = tokenValidator.tokenHolder.accessToken().valueOrNull() as AccessToken?
        if (accessToken != null &&
            (accessToken.expiresAt == 0L ||
                accessToken.expiresAt - System.currentTimeMillis() > TokenExpiry.minimumValidityMillis)
        ) {
            return try {
                httpClient.sendSync(
                    AuthToolkitSupport.authorize(request, (authManager as DefaultAuthManager).currentAccessToken())
                )
            } catch (ex: TokenUnavailableException) {
                failureResult(2002)
            }
        }
        val remoteFlagpole = flagpole as RemoteFlagpole
        if (remoteFlagpole.currentStatus().state() != 0) {
            remoteFlagpole.onUnavailable()
            return failureResult(2001)
        }
        // The result starts as code 2003, which is what the caller gets if the wait is interrupted
        // before the task stores anything.
        val latch = CountDownLatch(1)
        val resultRef = AtomicReference<HttpResult>()
        resultRef.set(failureResult(2003))

        backgroundExecutor.execute(BlockingRequestTask(this, resultRef, requestSupport, request, latch, 1))

        try {
            // Only the task holds this latch, so the wait lasts until that task counts it down.
            latch.await()
        } catch (ex: InterruptedException) {
            // Keep the interrupt status set for the caller
            Thread.currentThread().interrupt()
        }
        return resultRef.get()
    }

    @Throws(TokenUnavailableException::class)
    fun executeAuthorized(
        pendingRequest: DeferredRequest,
        request: HttpRequest,
        successCallback: SuccessCallback,
        errorCallback: ErrorCallback
    ) {
        // The token comes from the auth manager at send time, not from the holder the callers
        // checked; a TokenUnavailableException from it reaches the caller, which reports 2002.
        val authorized = AuthToolkitSupport.authorize(request, (authManager as DefaultAuthManager).currentAccessToken())
        val handle = httpClient.sendAsync(authorized, successCallback, errorCallback)
        pendingRequest.delegate = handle
        // This check comes after delegate is set, so a cancel made before the inner send returned
        // still reaches the real request.
        if (pendingRequest.cancelled) {
            handle?.cancel()
        }
    }
}
