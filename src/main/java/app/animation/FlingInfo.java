/*
 * Immutable value holding a fling's initial velocity, distance and duration, with equals and
 * hashCode over all three fields.
 */
package app.animation;

/**
 * Fling parameters: initial velocity, distance and duration.
 */
public final class FlingInfo {
    public final float initialVelocity;
    public final float distance;
    public final long duration;

    public FlingInfo(float initialVelocity, float distance, long duration) {
        this.initialVelocity = initialVelocity;
        this.distance = distance;
        this.duration = duration;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FlingInfo)) {
            return false;
        }
        FlingInfo that = (FlingInfo) other;
        // Float.compare, unlike ==, treats NaN as equal to itself and 0.0f as different from
        // -0.0f, which keeps equals consistent with Float.hashCode below.
        if (Float.compare(this.initialVelocity, that.initialVelocity) != 0) {
            return false;
        }
        if (Float.compare(this.distance, that.distance) != 0) {
            return false;
        }
        if (this.duration != that.duration) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Fields are folded in declaration order with multiplier 31, so equal instances always
        // produce equal hashes.
        int result = Float.hashCode(this.initialVelocity);
        result = result * 31 + Float.hashCode(this.distance);
        result = result * 31 + Long.hashCode(this.duration);
        return result;
    }

    public String toString() {
        return "FlingInfo(initialVelocity=" + this.initialVelocity + ", distance="
            + this.distance + ", duration=" + this.duration + ')';
    }
}
