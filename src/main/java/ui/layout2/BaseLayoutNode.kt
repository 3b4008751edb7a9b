/*
 * Base for layout nodes that store the latest coordinates reported to them and hand them out only
 * while they are attached. Each node also owns a NodeChain built around itself.
 */
package ui.layout2

import compose.ComposeBaseNode
import layout.LayoutCoordinates
import modifier.LayoutModifierNode
import node.CoordinatesListener
import node.NodeCoordinates
import node.NodeOwner

internal abstract class BaseLayoutNode : ComposeBaseNode(), LayoutModifierNode, CoordinatesListener, NodeOwner {

    val nodeChain = NodeChain(this)

    var attachedCoordinates: LayoutCoordinates? = null

    fun attachedCoordinatesOrNull(): LayoutCoordinates? {
        attachedCoordinates?.let {
            // Detached coordinates give null but stay stored, not cleared.
            return it.takeIf { coordinates ->
                coordinates.isAttached()
            }
        }
        return null
    }

    override fun onCoordinatesChanged(coordinates: NodeCoordinates) {
        attachedCoordinates = coordinates
    }
}
