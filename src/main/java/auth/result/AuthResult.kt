package auth.result

import app.auth.AuthException

/**
 * Outcome of a token store read or write: a success holding its value (which may be null), or a
 * failure holding the exception.
 */
sealed class AuthResult {

    /** The success value, or null for a failure. */
    val value: Any?
        get() = when (this) {
            is ResultSuccess -> result
            is FailureResult -> null
        }

    /** The success value; a failure is thrown as an AuthException. */
    @Throws(AuthException::class)
    fun getOrThrow(): Any? = when (this) {
        is ResultSuccess -> result
        // An AuthException is rethrown as is rather than wrapped twice.
        is FailureResult -> throw if (exception !is AuthException) AuthException(null, exception) else exception
    }
}

class ResultSuccess(val result: Any?) : AuthResult()

class FailureResult(val exception: Throwable) : AuthResult()
