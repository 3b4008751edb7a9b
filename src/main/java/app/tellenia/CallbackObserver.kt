package app.tellenia

import app.callbacks.ResultListener

/**
 * Adapts a Kotlin lambda to ResultListener and forwards each result unchanged.
 */
class CallbackObserver<T : Any>(val function: (T) -> Unit) :
    ResultListener<T> {
    override fun onResult(result: T) {
        function(result)
    }
}
