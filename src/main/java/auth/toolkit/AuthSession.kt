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
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference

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

    /**
     * The blocking form: the same checks; a token near its expiry is refreshed first while the
     * caller waits (SuccessTask kind 0 sends the request, AuthTimeoutHandler reports 2001).
     */
    override fun validate(request: HttpRequest): LoadFailure {
        val sessionManager = authManager as AuthSessionManager
        if (!request.url.startsWith("https://")) {
            return failureResult(2000)
        }
        if (!sessionManager.isSignedIn()) {
            return failureResult(2002)
        }
        val expiry = sessionManager.requireAccessToken().expiryTime
        if (expiry == 0L || expiry - System.currentTimeMillis() > MINIMUM_VALIDITY_MILLIS) {
            return try {
                wrappedHttpClient.validate(AuthHttpRequestBuilder.withAuthHeaders(request, sessionManager.requireAccessToken()))
            } catch (e: NotAuthorisedException) {
                failureResult(2002)
            }
        }
        val latch = CountDownLatch(1)
        val result = AtomicReference<Any?>(failureResult(2003))
        val timeoutHandler = AuthTimeoutHandler(result, this, latch)
        tokenRefresher.refresh(
            SuccessTask(latch, result, this, AuthHttpRequestBuilder.INSTANCE, request),
            object : RefreshFailureCallback {
                override fun failure() = timeoutHandler.onRefreshFailed()
            }
        )
        latch.await()
        return result.get() as LoadFailure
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
