package app.menu

import androidx.lifecycle.c1_2
import androidx.lifecycle.x0_2
import kotlin.jvm.internal.Ref

class CombineWhenReady(
    val leftSource: x0_2,
    val rightSource: x0_2,
    val leftReady: Ref.BooleanRef,
    val rightReady: Ref.BooleanRef,
    val result: c1_2,
    val combiner: BuildMenuFunction
) : () -> Unit
{
    override fun invoke()
    {
        val leftValue = leftSource.value
        val rightValue = rightSource.value
        // Nothing is published until both flags are true. The non-null assertions rely on each
        // source already holding a value by then.
        if(leftReady.element == true && rightReady.element == true)
        {
            result.value = combiner(leftValue!!, rightValue!!)
        }
    }

}
