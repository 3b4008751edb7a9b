/*
 * Holds one value per side with value-style equality. Omitted arguments copy the previous side in
 * a chain: start copies top, bottom copies start, and end copies bottom. So Padding(a) sets all
 * four sides to a, and Padding(a, b) gives top a and b for the other three.
 */
package padding

/**
 * Defines the padding based on each dimension
 */
class Padding(
    val top: PaddingValue = PaddingValue.DEFAULT,
    val start: PaddingValue = top,
    val bottom: PaddingValue = start,
    val end: PaddingValue = bottom,
) {
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other !is Padding) {
            false
        } else {
            if (this.top != other.top) {
                false
            } else if (this.start != other.start) {
                false
            } else if (this.bottom != other.bottom) {
                false
            } else {
                this.end == other.end
            }
        }
    }

    /**
     * Combines the hashes in field order as ((top*31+start)*31+bottom)*31+end, letting Int
     * overflow wrap. It uses the same four fields that equals compares, so equal paddings hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = this.top.hashCode()
        result *= 31
        result += this.start.hashCode()
        result *= 31
        result += this.bottom.hashCode()
        result *= 31
        return result + this.end.hashCode()
    }

    override fun toString(): String {
        return "Padding(top=" + this.top + ", start=" + this.start + ", bottom=" + this.bottom + ", end=" + this.end + ")"
    }
}
