/*
 * Holds an immutable dx, dy float pair as a NationViewModel subtype, passing the same superclass
 * arguments as RelativeLineTo.
 */
package graphics.path;

public final class RelativeMoveTo extends NationViewModel {
    public final float dx;
    public final float dy;

    public RelativeMoveTo(float dx, float dy) {
        super(false, false, 3);
        this.dx = dx;
        this.dy = dy;
    }

    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof RelativeMoveTo)) return false;
        RelativeMoveTo other = (RelativeMoveTo) object;
        if (Float.compare(dx, other.dx) != 0) return false;
        return Float.compare(dy, other.dy) == 0;
    }

    public int hashCode() {
        // The hash is 31 * hash(dx) + hash(dy), so swapping dx and dy usually changes it;
        // Float.hashCode keeps it consistent with the Float.compare checks in equals.
        return Float.hashCode(dy) + (Float.hashCode(dx) * 31);
    }

    public String toString() {
        return kotlinx.coroutines.flow.a_2.k(new StringBuilder("RelativeMoveTo(dx=").append(dx).append(", dy="), dy, ')');
    }
}
