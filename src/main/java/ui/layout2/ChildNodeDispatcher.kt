/*
 * Holds child layout nodes and sends a ChildTarget to each child that has attached coordinates,
 * through that child's dispatcher.
 */
package ui.layout2

import collection.ObjectList
import target.ChildTarget

internal class ChildNodeDispatcher : ChildNodeContainer {


    /**
     * The backing array starts with 16 slots.
     */
    val nodes = ObjectList<LayoutNode>(arrayOfNulls(16))

    suspend fun dispatchToChildren(target: ChildTarget) {
        // Size and content are taken once, before the first suspension
        val size = nodes.size
        if (size > 0) {
            val content = nodes.content
            var index = 0
            do {
                val node = content[index] as LayoutNode
                // A SuspendDispatcher found under the dispatcher key takes precedence over the
                // node's own NodeChain.
                val nodeChain = (node.lookup(NodeKeys.dispatcherKey) as SuspendDispatcher?) ?: node.nodeChain
                val attachedCoordinatesOrNull = node.attachedCoordinatesOrNull()
                // Children without attached coordinates are skipped.
                if (attachedCoordinatesOrNull != null) {
                    nodeChain.dispatch(attachedCoordinatesOrNull, ChildVisitor(0, target, node))
                }
            } while (++index < size)
        }
    }
}
