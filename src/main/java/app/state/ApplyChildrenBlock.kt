package app.state

import kotlin.jvm.internal.Ref

/**
 * Runs each apply action in order, wrapping the applier in a [ShiftedApplier] when the captured offset is positive.
 */
class ApplyChildrenBlock(
    val offset: Ref.IntRef,
    val applyActions: List<(TreeApplier, SlotEditor, RememberTracker) -> Unit>
) : (TreeApplier, SlotEditor, RememberTracker) -> Unit {
    /**
     * An offset of 0 or less passes the applier through unchanged. Actions run in list order and
     * share the same slots and tracker.
     */
    override fun invoke(applier: TreeApplier, slots: SlotEditor, rememberManager: RememberTracker) {
        var target: TreeApplier = applier
        val element = offset.element
        if (element > 0) target = ShiftedApplier(applier, element)
        for (i in applyActions.indices) applyActions.get(i).invoke(target, slots, rememberManager)
    }
}
