/*
 * Combines the latest nations and fos values into the mediator only after both loaded flags are
 * set; until then each call does nothing.
 */
package app.store

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref

class MediatorCombiner(
    private val nations: LiveData<Any?>,
    private val fos: LiveData<Any?>,
    private val posL: Ref.BooleanRef,
    private val fosL: Ref.BooleanRef,
    private val _pos: MediatorLiveData<Any?>,
    private val combineChange: (posNation: Any, fos: Any) -> Any
) : () -> Unit {
    override fun invoke() {
        val posNation = nations.value
        val fos = fos.value
        if (posL.element && fosL.element) {
            // Both values are asserted non-null once their flags are set, so a null here throws.
            _pos.value = combineChange(posNation!!, fos!!)
        }
    }
}
