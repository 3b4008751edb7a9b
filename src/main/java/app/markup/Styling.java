/*
 * Immutable value pairing a colour int with a float weight, with equality, hashing and a string
 * built from both fields.
 */
package app.markup;

public final class Styling {
    public final int color;
    public final float weight;

    /**
     * Takes weight first, then color.
     */
    public Styling(float weight, int color) {
        this.color = color;
        this.weight = weight;
    }

    @Override
    public final String toString() {
        return "Styling(color=" + this.color + ", weight=" + this.weight + ")";
    }

    @Override
    public final int hashCode() {
        // For color 2 and weight 0f this gives 2*31 + 0 = 62.
        return ((this.color * 31) + Float.floatToIntBits(this.weight));
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Styling) {
                Styling styling = (Styling) other;
                if (this.color == styling.color &&
                        Float.compare(this.weight, styling.weight) == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
