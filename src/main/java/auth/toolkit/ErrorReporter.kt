package auth.toolkit

import android.util.Log

/**
 * Reports the toolkit's internal errors (token store failures and the like) by code to the log.
 */
class ErrorReporter {
    fun reportError(code: Int, message: String?) {
        Log.e("AuthToolkit", "error $code: ${message ?: ""}")
    }
}
