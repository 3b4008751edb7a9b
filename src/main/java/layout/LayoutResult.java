/*
 * Fixed MeasureResult holding width, height and alignment lines, whose placeChildren runs a stored
 * placement block inside a temporary LookaheadScope context. Placement saves the static
 * densityScale and layoutDirection, swaps in this result's value and the scope's direction, and
 * applies lookahead state when the scope is a LookaheadNode. It then invokes the block with the
 * shared placement helper and restores the node's flag and both statics, so values set for this
 * block do not leak to later placements.
 */
package layout;

import java.util.Map;

import kotlin.jvm.functions.Function1;

import node.LookaheadNode;

import androidx.compose.ui.unit.LayoutDirection;

public final class LayoutResult implements MeasureResult {
    public final int height;
    public final Map alignmentLines;
    public final LayoutScope measureScope;
    public final int densityScale;
    public final Function1 placementBlock;
    public final int width;

    public LayoutResult(int width, int height, Map alignmentLines, LayoutScope measureScope, Function1 placementBlock) {
        this.densityScale = width;
        this.measureScope = measureScope;
        this.placementBlock = placementBlock;
        this.width = width;
        this.height = height;
        this.alignmentLines = alignmentLines;
    }

    @Override
    public final Map getAlignmentLines() {
        return this.alignmentLines;
    }

    @Override
    public final void placeChildren() {
        LookaheadPassHelper helper = LookaheadScope.placementHelper;
        MeasureScope scope = this.measureScope;
        LayoutDirection nextLayoutDirection = scope.getLayoutDirection();
        // Only a LookaheadNode scope gets lookahead handling; any other scope passes null, which
        // applyLookaheadState treats as a no-op returning false.
        LookaheadNode lookaheadDelegate = scope instanceof LookaheadNode ?
                (LookaheadNode) scope : null;
        // Cache the current values so they can be restored once the placement block is done
        int densityScale = LookaheadScope.densityScale;
        LayoutDirection layoutDirection = LookaheadScope.layoutDirection;
        LookaheadScope.densityScale = this.densityScale;
        LookaheadScope.layoutDirection = nextLayoutDirection;
        // The returned value is the node's flag from before the call; writing it back after the
        // block keeps a parent-inherited lookahead flag from staying on this node.
        boolean parentIsLookahead = LookaheadPassHelper.applyLookaheadState(lookaheadDelegate);
        this.placementBlock.invoke(helper);
        if (lookaheadDelegate != null) {
            lookaheadDelegate.isLookingAhead = parentIsLookahead;
        }
        // Restored after the block so nested placeChildren calls, each saving and restoring these
        // statics, hand the outer caller's values back unchanged.
        LookaheadScope.densityScale = densityScale;
        LookaheadScope.layoutDirection = layoutDirection;
    }

    @Override
    public final int getHeight() {
        return this.height;
    }

    @Override
    public final int getWidth() {
        return this.width;
    }
}
