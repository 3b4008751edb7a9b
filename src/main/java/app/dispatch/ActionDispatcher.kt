package app.dispatch

import io.reactivex.Observer
import io.reactivex.functions.Consumer

/**
 * Category 2: each value goes on to the Observer vm (the image cell's clicks to the cells' event
 * subject). The other categories wait in ActionDispatcherRoles.kt.
 */
class ActionDispatcher(val vm: Any?, val category: Int) : Consumer<Any> {

    @Suppress("UNCHECKED_CAST")
    override fun accept(result: Any) {
        (vm as Observer<Any>).onNext(result)
    }
}
