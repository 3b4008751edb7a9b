/*
 * Runs after either source emits and, only once both ready flags are set, builds the menu from the
 * two current values and sets it on the mediator. The !! casts throw if a ready source holds null.
 */
package app.menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.model2.MandatorySubject
import app.model2.ProgrammeOfStudy
import kotlin.jvm.internal.Ref

class CombineWhenReady(
    val leftSource: LiveData<*>,
    val rightSource: LiveData<*>,
    val leftReady: Ref.BooleanRef,
    val rightReady: Ref.BooleanRef,
    val result: MediatorLiveData<Any?>,
    val combiner: BuildMenuFunction
) : () -> Unit
{
    override fun invoke()
    {
        val leftValue = leftSource.value
        val rightValue = rightSource.value
        if(leftReady.element == true && rightReady.element == true)
        {
            result.value = combiner(leftValue!! as List<MandatorySubject>, rightValue!! as List<ProgrammeOfStudy>)
        }
    }

}
