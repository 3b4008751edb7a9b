/*
 * Static helper run before a placement block: it makes a lookahead node inherit a parent's active
 * lookahead flag and marks alignment dirty for nodes that are neither looking ahead nor nested.
 */
package layout;

import node.AlignmentOwner;
import node.LookaheadNode;

public final class LookaheadPassHelper extends LookaheadScope {
    // Returns the node's previous lookahead flag so the caller can restore it after placement
    public static final boolean applyLookaheadState(LookaheadNode lookaheadDelegate) {
        boolean prevIsLookahead = false;
        if (lookaheadDelegate != null) {
            prevIsLookahead = lookaheadDelegate.isLookingAhead;
            LookaheadNode parent = lookaheadDelegate.getParentNode();
            // The flag is only ever raised here, never cleared; a node already looking ahead stays
            // so even when its parent is not.
            if (parent != null && parent.isLookingAhead) {
                lookaheadDelegate.isLookingAhead = true;
            }
            AlignmentOwner alignmentLinesOwner = lookaheadDelegate.getOwnerNode().alignmentOwner;
            // Example: parent not looking ahead, node flag false, nested false, so alignment is
            // marked dirty and false is returned.
            if (!lookaheadDelegate.isLookingAhead &&
                    !lookaheadDelegate.nested) {
                lookaheadDelegate.markAlignmentDirty();
            }
        }
        return prevIsLookahead;
    }
}
