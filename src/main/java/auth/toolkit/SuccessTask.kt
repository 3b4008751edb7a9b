/*
 * Continues after a successful token refresh in one of two modes, chosen by the constructor. Kind
 * 0 is built with a latch and a result reference: it runs a blocking request with fresh auth
 * headers and stores the result for a waiting thread. Kind 1 is built with a task and callback
 * wrappers: it re-dispatches an asynchronous request through the session.
 */
package auth.toolkit

import android.os.Handler
import android.os.Looper
import auth.callback.ErrorCallback
import app.auth.NotAuthorisedException
import request.HttpRequest
import auth.callback.LoadError
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

class SuccessTask : RefreshSuccessListener {

    private val kind: Int
    private val owner: AuthSession
    /**
     * Holds the AtomicReference in kind 0 or the RequestTask in kind 1. callbackSlot and
     * completionSlot likewise hold a different type per kind, and the casts in success must match
     * them.
     */
    private val resultSlot: Any
    private val request: HttpRequest
    private val callbackSlot: Any
    private val completionSlot: Any

    constructor(
        owner: AuthSession,
        task: RequestTask,
        request: HttpRequest,
        successCallbackWrapper: app.callback.SuccessCallback,
        errorCallbackWrapper: ErrorCallback
    ) {
        kind = 1
        this.owner = owner
        this.resultSlot = task
        this.request = request
        this.callbackSlot = successCallbackWrapper
        this.completionSlot = errorCallbackWrapper
    }

    constructor(
        countDownLatch: CountDownLatch,
        resultToReturn: AtomicReference<*>,
        owner: AuthSession,
        authHTTPRequestBuilder: AuthHttpRequestBuilder,
        request: HttpRequest
    ) {
        kind = 0
        this.resultSlot = resultToReturn
        this.owner = owner
        this.callbackSlot = authHTTPRequestBuilder
        this.request = request
        this.completionSlot = countDownLatch
    }

    override fun success() {
        when (kind) {
            0 -> {
                val resultToReturn = resultSlot as AtomicReference<Any?>
                val countDownLatch = completionSlot as CountDownLatch
                try {
                    val loader = owner.loader
                    // Reads the refreshed access token. The auth manager must be an
                    // AuthSessionManager for this cast to succeed.
                    val tokens = (owner.authManager as app.auth.AuthSessionManager).requireAccessToken()
                    resultToReturn.set(
                        loader.validate(
                            AuthHttpRequestBuilder.withAuthHeaders(request, tokens)
                        )
                    )
                } catch (exception: NotAuthorisedException) {
                    // Without an authorised token, the waiting thread gets the failure result for
                    // 2002 instead of a response.
                    resultToReturn.set(owner.failureResult(2002))
                }
                // Counting down only after the result is set lets the waiting thread read it as
                // soon as await returns.
                countDownLatch.countDown()
            }

            else -> {
                val task = resultSlot as RequestTask
                val successCallbackWrapper = callbackSlot as app.callback.SuccessCallback
                val errorCallbackWrapper = completionSlot as ErrorCallback

                try {
                    owner.dispatch(
                        task,
                        request,
                        successCallbackWrapper,
                        errorCallbackWrapper
                    )
                } catch (exception: NotAuthorisedException) {
                    // Reports 2002 on the main looper rather than on the thread that delivered the
                    // refresh success.
                    Handler(Looper.getMainLooper()).post { errorCallbackWrapper.error(LoadError(2002, null)) }
                }
            }
        }
    }
}
