/*
 * Immutable shadow made of a packed color, a packed offset and a blur radius, with value-based
 * equality, hashing and a readable toString. DEFAULT comes from the no-argument constructor, and
 * SAVER is one shared ShadowSaver instance.
 */
package compose.ui.graphics;

import geometry.OffsetOps;

import kotlin.ULong;

import saving.ShadowSaver;

import heartbeat.SnapshotHelper;

import uk.co.quarator.smpan.f4_2;

public final class Shadow {
    public static final ShadowSaver SAVER = new ShadowSaver();

    public static final Shadow DEFAULT = new Shadow();
    public final long color;
    public final long offset;
    public final float blurRadius;

    public Shadow(long color, long offset, float blurRadius) {
        this.color = color;
        this.offset = offset;
        this.blurRadius = blurRadius;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Shadow)) {
            return false;
        } else {
            Shadow that = (Shadow)other;
            SnapshotHelper helper = BaseColors.snapshotHelper;
            // Colors are compared as unsigned 64-bit patterns, so two colors match only when every
            // bit agrees.
            if (!ULong.equals_impl0(this.color, that.color)) {
                return false;
            } else if (!OffsetOps.isEqual(this.offset, that.offset)) {
                return false;
            } else {
                // Plain float comparison, so a NaN radius never matches and such a shadow equals
                // only itself, through the identity check.
                return this.blurRadius == that.blurRadius;
            }
        }
    }

    public int hashCode() {
        long color = this.color;
        SnapshotHelper helper = BaseColors.snapshotHelper;
        // The color hash is multiplied by 31 before the helper mixes in the offset, and
        // Float.hashCode of the radius is added last.
        int result = ULong.hashCode_impl(color) * 31;
        long offset = this.offset;
        f4_2 holder = OffsetOps.holder;
        return (kotlinx.coroutines.flow.a_2.d(offset, result, 31)) + Float.hashCode(this.blurRadius);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Shadow(color=").append(BaseColors.format(this.color)).append(", offset=").append(OffsetOps.format(this.offset)).append(", blurRadius=");
        return kotlinx.coroutines.flow.a_2.k(builder, this.blurRadius, ')');
    }

    public Shadow() {
        // Defaults are a fixed packed color constant, the zero offset and no blur.
        this(androidx.compose.ui.graphics.a_2.d(4278190080L), OffsetOps.zero, 0.0F);
    }
}
