/*
 * Holds four immutable float offsets (dx1, dy1, dx2, dy2) as a NationViewModel subtype. Its
 * superclass arguments differ from those of the two-float line and move types, and equality and
 * hashing cover all four fields.
 */
package graphics.path;

public final class RelativeQuadTo extends NationViewModel {
    public final float dx1, dy1, dx2, dy2;

    public RelativeQuadTo(float dx1, float dy1, float dx2, float dy2) {
        super(false, true, 1);
        this.dx1 = dx1;
        this.dy1 = dy1;
        this.dx2 = dx2;
        this.dy2 = dy2;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RelativeQuadTo)) return false;
        RelativeQuadTo that = (RelativeQuadTo) other;
        // All four fields must match under Float.compare, so a NaN field still equals itself and
        // 0.0f differs from -0.0f.
        return Float.compare(dx1, that.dx1) == 0
            && Float.compare(dy1, that.dy1) == 0
            && Float.compare(dx2, that.dx2) == 0
            && Float.compare(dy2, that.dy2) == 0;
    }

    public int hashCode() {
        int hash = Float.hashCode(dx1) * 31;
        hash = kotlinx.coroutines.flow.a_2.b(dy1, hash, 31);
        hash = kotlinx.coroutines.flow.a_2.b(dx2, hash, 31);
        // The hash starts from dx1's hash times 31, and dy2's hash is added last with no further
        // multiply.
        return Float.hashCode(dy2) + hash;
    }
    @Override 
    public String toString() {
        return kotlinx.coroutines.flow.a_2.k(new StringBuilder("RelativeQuadTo(dx1=").append(dx1).append(", dy1=")
                .append(dy1).append(", dx2=").append(dx2).append(", dy2="), dy2, ')');
    }
    
}
