/*
 * Holds an immutable dx, dy float pair as a NationViewModel subtype, passing the same superclass
 * arguments as RelativeQuadTo while storing two floats rather than four.
 */
package graphics.path;

public final class RelativeReflectiveQuadTo extends NationViewModel {
    public final float dx, dy;

    public RelativeReflectiveQuadTo(float dx, float dy) {
        super(false, true, 1);
        this.dx = dx;
        this.dy = dy;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RelativeReflectiveQuadTo)) return false;
        RelativeReflectiveQuadTo that = (RelativeReflectiveQuadTo) other;
        return Float.compare(dx, that.dx) == 0
            && Float.compare(dy, that.dy) == 0;
    }

    public int hashCode() {
        // The hash is 31 * hash(dx) + hash(dy), built from Float.hashCode, so objects equal under
        // the Float.compare checks in equals always hash alike.
        return Float.hashCode(dy) + (Float.hashCode(dx) * 31);
    }
    @Override
    public String toString() {
        return kotlinx.coroutines.flow.a_2.k(new StringBuilder("RelativeReflectiveQuadTo(dx=").append(dx).append(", dy="),
                dy, ')');
    }

}
