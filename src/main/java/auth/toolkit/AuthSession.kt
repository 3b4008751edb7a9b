package auth.toolkit

import app.auth.AuthManager
import app.auth.AuthSessionManager
import app.auth.NotAuthorisedException
import auth.callback.Cancellable
import auth.callback.ErrorCallback
import auth.callback.ImageLoader2
import auth.callback.LoadError
import auth.callback.LoadFailure
import auth.callback.SuccessCallback
import request.HttpRequest
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * HTTP client that sends each request of the wrapped client with the signed-in user's access
 * token (AuthHttpRequestBuilder.withAuthHeaders). A token that is missing its expiry margin is
 * refreshed first (TaskRunner); a 401 answer refreshes the token and sends the request once more
 * (RequestErrorCallback). Error codes: 2000 the URL is not https, 2001 the token could not be
 * refreshed, 2002 no user is signed in.
 */
class AuthSession(
    private val wrappedHttpClient: ImageLoader2,
    val authManager: AuthManager,
    val tokenRefresher: AccessTokenRefresher
) : ImageLoader2 {

    val loader: ImageLoader2 get() = wrappedHttpClient
    val handlerQueue = CurrentThreadWorker()

    override fun load(request: HttpRequest, onSuccess: SuccessCallback, onError: ErrorCallback): Cancellable? {
        val sessionManager = authManager as AuthSessionManager
        if (!request.url.startsWith("https://")) {
            onError.error(LoadError(2000, null))
            return null
        }
        if (!sessionManager.isSignedIn()) {
            onError.error(LoadError(2002, null))
            return null
        }
        val tokenRequest = TokenRequest(tokenRefresher)
        val task = RequestTask()
        val errorCallback = RequestErrorCallback(this, tokenRequest, request, task, onSuccess, onError)
        val successCallback = SuccessCallback(tokenRequest, request, onSuccess, 0)
        val expiry = sessionManager.requireAccessToken().expiryTime
        if (expiry == 0L || expiry - System.currentTimeMillis() > MINIMUM_VALIDITY_MILLIS) {
            try {
                dispatch(task, request, successCallback, errorCallback)
            } catch (e: NotAuthorisedException) {
                onError.error(LoadError(2002, null))
                return null
            }
        } else {
            backgroundExecutor.execute(TaskRunner(this, task, request, successCallback, errorCallback, 0))
        }
        return task
    }

    override fun validate(request: HttpRequest): LoadFailure {
        if (!request.url.startsWith("https://")) {
            return failureResult(2000)
        }
        return try {
            wrappedHttpClient.validate(
                AuthHttpRequestBuilder.withAuthHeaders(request, (authManager as AuthSessionManager).requireAccessToken())
            )
        } catch (e: NotAuthorisedException) {
            failureResult(2002)
        }
    }

    /** Sends the request with the current access token; the task forwards a cancel to it. */
    @Throws(NotAuthorisedException::class)
    fun dispatch(task: RequestTask, request: HttpRequest, onSuccess: SuccessCallback, onError: ErrorCallback) {
        val authorised = AuthHttpRequestBuilder.withAuthHeaders(request, (authManager as AuthSessionManager).requireAccessToken())
        val handle = wrappedHttpClient.load(authorised, onSuccess, onError)
        task.delegate = handle
        if (task.cancelled) {
            handle?.cancel()
        }
    }

    fun failureResult(code: Int): LoadFailure = LoadFailure.failure(LoadError(code, null))

    companion object {
        /** A token with less than this left is refreshed before it is sent. */
        const val MINIMUM_VALIDITY_MILLIS = 60_000L

        private val backgroundExecutor: Executor = Executors.newCachedThreadPool()
    }
}
