/*
 * Base for measured layout children holding a packed measured size, packed constraints and a
 * position offset. Setting the size or the constraints recomputes the position only when the new
 * value differs. That recompute clamps each dimension into the constraints and offsets the content
 * by half the difference, centring it. Subclasses supply placeAt.
 */
package layout;

import app.compat.CompatUtils;

import geometry.OffsetCompanion;

import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

import unit.ConstraintValues;
import unit.OffsetValues;
import unit.SizeValues;

import util.CurriculumLoader;

public abstract class Placeable implements IntrinsicMeasureProvider {
    public int measuredWidth;
    public int measuredHeight;
    // width in the upper 32 bits, height in the lower 32 bits
    public long measuredSize;
    public long constraints;
    public long position;

    public Placeable() {
        this.measuredSize = CompatUtils.packInts(
                0,
                0);
        this.constraints = ConstraintsDefaults.zeroConstraints;
        OffsetCompanion zero =
                OffsetValues.companion;
        this.position = OffsetValues.zero;
    }

    public int getMeasuredHeight() {
        // Read from the raw packed size, not the clamped measuredHeight field, so it can fall
        // outside the constraints.
        return (int) (this.measuredSize & 0xffffffffL);
    }

    public int getMeasuredWidth() {
        // Arithmetic shift returns the upper 32 bits as the width; like the height, this is the
        // unclamped value.
        return (int) (this.measuredSize >> 32);
    }

    // Clamps the size into the constraints and centres the content within the clamped size
    public final void recomputePosition() {
        this.measuredWidth = RangesKt.coerceIn((int) (this.measuredSize >> 32), ConstraintValues.minWidth(this.constraints), ConstraintValues.maxWidth(this.constraints));
        this.measuredHeight = RangesKt.coerceIn((int) (this.measuredSize & 0xffffffffL), ConstraintValues.minHeight(this.constraints), ConstraintValues.maxHeight(this.constraints));
        int i = this.measuredWidth;
        long j = this.measuredSize;
        // Example: content 100 wide under constraints 120..200 gives measuredWidth 120 and x
        // offset (120 - 100) / 2 = 10; content 300 wide with max 200 gives (200 - 300) / 2 = -50.
        this.position = CurriculumLoader.pack((i - ((int) (j >> 32))) / 2, (this.measuredHeight - ((int) (j & 0xffffffffL))) / 2);
    }

    public final void setMeasuredSize(long j) {
        // Equal sizes skip the recompute, so repeated identical measurements leave the position
        // untouched.
        if (!SizeValues.isEqual(this.measuredSize, j)) {
            this.measuredSize = j;
            recomputePosition();
        }
    }

    public final void setConstraints(long constraints) {
        if (!ConstraintValues.isEqual(this.constraints, constraints)) {
            this.constraints = constraints;
            recomputePosition();
        }
    }

    public abstract void placeAt(long position, float zIndex, Function1 layerBlock);
}
