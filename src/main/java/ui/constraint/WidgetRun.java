/*
 * Base for the per-orientation runs of a layout widget, which link start and end nodes to the
 * nodes of other widgets and work out size and position. The static helpers turn a c_2 anchor into
 * the node it targets. addTarget and addDependency record links in both directions.
 * applyConstraint computes a size from the space between two resolved targets, then places the
 * start and end nodes using the widget's bias. Subclasses provide update, apply, clear and
 * isResolved.
 */
package ui.constraint;

import app.compose.BitFlags;
import n2.c_2;
import ui.constraint.d_2;
import ui.constraint.f_2;
import ui.constraint.g_2;
import ui.constraint.l_2;

public abstract class WidgetRun implements d_2 {
	public final g_2 dimension;
	public int dimensionRatio;
	public boolean dimensionChanged;
	public final f_2 startNode;
	public final f_2 endNode;
	public int matchMode;
	public l_2 guide;
	public int resolvedOffset;
	public int resolvedSize;
	public n2.d_2 widget;

	public WidgetRun(n2.d_2 widget) {
		dimension = new g_2(this);
		dimensionRatio = 0;
		dimensionChanged = false;
		startNode = new f_2(this);
		endNode = new f_2(this);
		resolvedOffset = 1;
		this.widget = widget;
	}

	/**
	 * The link is stored both ways: target goes into node.l and node into target.k, and the margin
	 * is kept in node.f.
	 */
	public static void addTarget(f_2 node, f_2 target, int margin) {
		node.l.add(target);
		node.f = margin;
		target.k.add(node);
	}

	/**
	 * Returns null when the anchor has no target or the target's kind is not 1 to 5; kinds 1 and 3
	 * read from the target widget's d run, and kinds 2, 4 and 5 read from its e_3 run.
	 */
	public static f_2 getTargetNode(c_2 anchor) {
		c_2 target = anchor.f;
		if (target == null) {
			return null;
		}
		int type = BitFlags.getKind(target.e);
		n2.d_2 targetWidget = target.d;

		switch (type) {
			case 1:
				return targetWidget.d.h;
			case 2:
				return targetWidget.e_3.h;
			case 3:
				return targetWidget.d.i;
			case 4:
				return targetWidget.e_3.i;
			case 5:
				return targetWidget.e_3.k;
			default:
				return null;
		}
	}

	public static f_2 getTargetNodeForOrientation(c_2 anchor, int orientation) {
		c_2 target = anchor.f;
		if (target == null) {
			return null;
		}
		n2.d_2 targetWidget = target.d;
		// Orientation 0 picks the target widget's d run and any other value picks its e_3 run;
		// kinds 1 and 2 give its startNode, kinds 3 and 4 its endNode.
		WidgetRun run = orientation == 0 ? targetWidget.d : targetWidget.e_3;
		int type = BitFlags.getKind(target.e);
		if (type == 1 || type == 2) {
			return run.startNode;
		}
		if (type == 3 || type == 4) {
			return run.endNode;
		}
		return null;
	}

	public final void addDependency(f_2 node, f_2 target, int limit,
						   g_2 dimension) {
		node.l.add(target);
		// The node depends on both the target and this run's own dimension, and it is registered
		// in the k list of the target and of the dimension argument.
		node.l.add(this.dimension);
		node.h = limit;
		node.i = dimension;
		target.k.add(node);
		dimension.k.add(node);
	}

	// the upper bound, when set, is applied to the original value rather than to the raised one
	public final int resolveLimit(int value, int orientation) {
		int limited;
		if (orientation == 0) {
			int max = widget.v;
			// Example with orientation 0, widget.u 50 and widget.v 0: a value of 30 becomes 50,
			// and no upper bound applies because v is not positive.
			limited = Math.max(widget.u, value);
			if (max > 0) {
				limited = Math.min(max, value);
			}
		} else {
			int max = widget.y;
			limited = Math.max(widget.x, value);
			if (max > 0) {
				limited = Math.min(max, value);
			}
		}
		return limited;
	}

	public long getResolvedOffset() {
		return dimension.j ? dimension.g : 0;
	}

	public final void applyConstraint(c_2 toStart, c_2 toEnd, int orientation) {
		f_2 fromStart = getTargetNode(toStart);
		f_2 fromEnd = getTargetNode(toEnd);
		// Nothing is resolved until both target nodes have j set, because their g values are
		// needed for the positions.
		if (!fromStart.j || !fromEnd.j) {
			return;
		}

		// Example: start target g 0 with margin 10, and end target g 200 with margin 20, give
		// start 10, end 180 and 170 of available space.
		int startPosition = fromStart.g + toStart.e();
		int endPosition = fromEnd.g - toEnd.e();
		int availableSpace = endPosition - startPosition;

		// The size is derived here only when resolvedSize is 3 and the dimension is not yet
		// resolved; matchMode chooses how.
		if (!dimension.j && resolvedSize == 3) {
			switch (matchMode) {
				case 0:
					dimension.d(resolveLimit(availableSpace, orientation));
					break;
				case 1:
					dimension.d(Math.min(
							resolveLimit(dimension.m, orientation),
							availableSpace));
					break;
				case 2: {
					n2.d_2 hChain = widget.T;
					if (hChain != null) {
						g_2 parentDimension;
						if (orientation == 0) {
							parentDimension = hChain.d.dimension;
						} else {
							parentDimension = hChain.e_3.dimension;
						}
						if (parentDimension.j) {
							float ratio = orientation == 0 ?
									widget.w :
									widget.z;
							// Example: a parent dimension of 400 with ratio 0.25 gives 100.5,
							// which is truncated to 100 before the limits are applied.
							dimension.d(resolveLimit(
									(int) (parentDimension.g * ratio + 0.5f),
									orientation));
						}
					}
					break;
				}
				case 3: {
					WidgetRun hChain = widget.d;
					WidgetRun vChain;
					// skipped only when both directions are ratio-constrained
					if (hChain.resolvedSize != 3 || hChain.matchMode != 3
							|| (vChain = widget.e_3).resolvedSize != 3 || vChain.matchMode != 3) {
						WidgetRun refChain = orientation == 0 ?
								widget.e_3 : hChain;
						if (refChain.dimension.j) {
							// Example: a ratio of 2 with a resolved other dimension of 150 gives
							// 300 for orientation 0 and 75 for orientation 1.
							float ratio = widget.W;
							int result = orientation == 1 ?
									(int) (refChain.dimension.g / ratio + 0.5f) :
									(int) (ratio * refChain.dimension.g + 0.5f);
							dimension.d(result);
						}
					}
					break;
				}
			}
		}

		if (!dimension.j) {
			return;
		}

		int size = dimension.g;
		f_2 startRef = this.startNode;
		f_2 endRef = this.endNode;

		// When the size fills the space exactly, the nodes take the raw positions and bias plays
		// no part.
		if (size == availableSpace) {
			startRef.d(startPosition);
			endRef.d(endPosition);
			return;
		}

		float bias = orientation == 0 ?
				widget.d0 :
				widget.e0;
		// When both ends target the same node, the margins are dropped and the bias is forced to
		// 0.5, which centres the widget on that node.
		if (fromStart == fromEnd) {
			startPosition = fromStart.g;
			endPosition = fromEnd.g;
			bias = 0.5f;
		}
		// Example: with start 10, end 180, size 100 and bias 0.5, the start is (70 × 0.5) + 10.5 =
		// 45.5, truncated to 45, and the end becomes 145.
		startRef.d((int) ((endPosition - startPosition - size) * bias + (startPosition + 0.5f)));
		endRef.d(startRef.g + dimension.g);
	}

	public abstract void update();

	public abstract void apply();

	public abstract void clear();

	public abstract boolean isResolved();
}
