package app.tellenia

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin lambda to RxJava's Consumer and forwards each result unchanged.
 */
class CallbackObserver<T : Any>(val function: (T) -> Unit) :
    Consumer<T> {
    override fun accept(result: T) {
        function(result)
    }
}
