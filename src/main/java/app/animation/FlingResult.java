/*
 * Immutable pair returned by FlingCalculator.getFlingResult: the interpolated distance coefficient
 * and the slope of the table segment it came from.
 */
package app.animation;

public final class FlingResult {
  public final float distanceCoefficient;
  public final float velocityCoefficient;

  public FlingResult(float distanceCoefficient, float velocityCoefficient) {
    this.distanceCoefficient = distanceCoefficient;
    this.velocityCoefficient = velocityCoefficient;
  }

  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof FlingResult)) {
      return false;
    }
    FlingResult that = (FlingResult) other;
    // Float.compare makes NaN equal to NaN and 0.0f differ from -0.0f, which matches
    // Float.hashCode in hashCode below.
    if (Float.compare(this.distanceCoefficient, that.distanceCoefficient) != 0) {
      return false;
    }
    if (Float.compare(this.velocityCoefficient, that.velocityCoefficient) != 0) {
      return false;
    }
    return true;
  }

  public int hashCode() {
    int result = Float.hashCode(this.distanceCoefficient);
    result = result * 31 + Float.hashCode(this.velocityCoefficient);
    return result;
  }

  public String toString() {
    return "FlingResult(distanceCoefficient=" + this.distanceCoefficient + ", "
        + "velocityCoefficient=" + this.velocityCoefficient + ')';
  }
}
