/*
 * Wraps a Kotlin function as a LiveData Observer and passes each change to it. Equality and hash
 * code follow the wrapped function, so two wrappers of one function compare equal. Any Observer
 * that is also a FunctionAdapter with that function also compares equal.
 */
package app.caldaren

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(data: Any?) {
        function(data)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
    }

    override fun hashCode(): Int = function.hashCode()
}
