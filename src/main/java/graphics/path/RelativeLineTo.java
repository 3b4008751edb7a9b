/*
 * Holds an immutable pair of float offsets, dx and dy, as a NationViewModel subtype, with value
 * equality and a matching hash code.
 */
package graphics.path;

public final class RelativeLineTo extends NationViewModel {
    public final float dx;
    public final float dy;

    public RelativeLineTo(float dx, float dy) {
        super(false, false, 3);
        this.dx = dx;
        this.dy = dy;
    }

    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof RelativeLineTo)) return false;
        RelativeLineTo other = (RelativeLineTo) object;
        // Float.compare treats NaN as equal to NaN and 0.0f as unequal to -0.0f, so equality
        // follows the exact float values.
        if (Float.compare(dx, other.dx) != 0) return false;
        return Float.compare(dy, other.dy) == 0;
    }

    public int hashCode() {
        return Float.hashCode(dy) + (Float.hashCode(dx) * 31);
    }

    public String toString() {
        return kotlinx.coroutines.flow.a_2.k(new StringBuilder("RelativeLineTo(dx=").append(dx).append(", dy="), dy, ')');
    }
}
