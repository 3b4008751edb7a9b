/*
 * On each emission, marks its shared flag as seen before running the combine callback.
 */
package app.dashboard.saved

import kotlin.jvm.internal.Ref

class TriggerOnChangeObserver(
    private val didChange: Ref.BooleanRef,
    private val onChanged: () -> Unit
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        didChange.element = true
        onChanged()
    }
}
