/*
 * Holds four immutable float offsets (dx1, dy1, dx2, dy2) as a NationViewModel subtype, the only
 * type here whose first superclass flag is true; equals, hashCode and toString all cover the four
 * fields.
 */
package graphics.path;

public final class RelativeReflectiveCurveTo extends NationViewModel {
    public final float dx1, dy1, dx2, dy2;

    public RelativeReflectiveCurveTo(float dx1, float dy1, float dx2, float dy2) {
        super(true, false, 2);
        this.dx1 = dx1;
        this.dy1 = dy1;
        this.dx2 = dx2;
        this.dy2 = dy2;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RelativeReflectiveCurveTo)) return false;
        RelativeReflectiveCurveTo that = (RelativeReflectiveCurveTo) other;
        // Fields are compared in declaration order and the check stops at the first mismatch;
        // Float.compare makes NaN match NaN but tells 0.0f from -0.0f.
        return Float.compare(dx1, that.dx1) == 0
            && Float.compare(dy1, that.dy1) == 0
            && Float.compare(dx2, that.dx2) == 0
            && Float.compare(dy2, that.dy2) == 0;
    }

    public int hashCode() {
        int hash = Float.hashCode(dx1) * 31;
        hash = kotlinx.coroutines.flow.a_2.b(dy1, hash, 31);
        hash = kotlinx.coroutines.flow.a_2.b(dx2, hash, 31);
        return Float.hashCode(dy2) + hash;
    }
    @Override
    public String toString() {
        return kotlinx.coroutines.flow.a_2.k(new StringBuilder("RelativeReflectiveCurveTo(dx1=").append(dx1)
                .append(", dy1=").append(dy1).append(", dx2=").append(dx2).append(", dy2="), dy2, ')');
    }

}
