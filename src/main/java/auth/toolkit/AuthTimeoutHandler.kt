/*
 * When a token refresh fails, stores the session's failure result for code 2001 and releases the
 * thread waiting on the latch.
 */
package auth.toolkit

import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

class AuthTimeoutHandler(
    private val resultToReturn: AtomicReference<Any?>,
    private val owner: AuthSession,
    private val countDownLatch: CountDownLatch
) : RefreshFailedListener {

    override fun onRefreshFailed() {
        resultToReturn.set(owner.failureResult(2001))
        countDownLatch.countDown()
    }
}
