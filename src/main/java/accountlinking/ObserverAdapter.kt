package accountlinking

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Every index behaves the same; it only tells the call sites apart.
class ObserverAdapter<T>(
    private val index: Int,
    private val function: (T) -> Unit
) : Observer<T>, FunctionAdapter {

    override fun onChanged(value: T) {
        function.invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()

    override fun hashCode(): Int = function.hashCode()
}
