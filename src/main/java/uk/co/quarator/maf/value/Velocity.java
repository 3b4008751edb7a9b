/*
 * Holds velocity components; getAngle returns atan(horizontal/vertical) in radians from the
 * vertical, so a zero vertical gives ±π/2.
 */
package uk.co.quarator.maf.value;

public class Velocity {

    public final double horizontal;
    public final double vertical;

    public Velocity(double horizontal, double vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    public double getAngle() {
        return Math.atan(horizontal/vertical);
    }

}
