/*
 * The static block tabulates a parametric curve built from two cubics: for each fraction i/100 it
 * bisects for the parameter at which one cubic equals the fraction and stores the other cubic's
 * value there in splinePositions. getFlingResult then reads that table by linear interpolation
 * between the two samples around its input, returning the interpolated value and the segment's
 * slope as a FlingResult.
 */
package app.animation;

public abstract class FlingCalculator {
  /** @see #splinePositions */
  private static final int SPLINE_SAMPLE_COUNT = 100;

  /** Spline distance values sampled at evenly spaced fractions from 0 to 1. */
  public static final float[] splinePositions = new float[SPLINE_SAMPLE_COUNT + 1];

  static {
    // Filled with the reverse pairing: the first cubic's value at the parameter where the second
    // cubic equals each fraction.
    float[] splineTimes = new float[SPLINE_SAMPLE_COUNT + 1];

    // These lower bounds are not reset per sample; both cubics rise on [0, 1], so the root for a
    // larger fraction never lies below the previous one.
    float xMin = 0.0f;
    float yMin = 0.0f;

    // Only indices 0 to 99 are solved here; index 100 is set to 1 after the loop.
    for (int i = 0; i < SPLINE_SAMPLE_COUNT; i++) {
      float fraction = (float) i / SPLINE_SAMPLE_COUNT;

      // Bisect for the point whose curve value matches the fraction.
      float xMax = 1.0f;
      float x;
      float oneMinusX;
      float coefX;
      float xCubed;
      while (true) {
        x = (xMax - xMin) / 2.0f + xMin;
        oneMinusX = 1.0f - x;
        coefX = x * 3.0f * oneMinusX;
        xCubed = x * x * x;
        float xEstimate = (x * 0.35000002f + oneMinusX * 0.175f) * coefX + xCubed;
        // Stops once the cubic is within 1E-5 of the fraction; otherwise the interval around the
        // midpoint is halved.
        if (Math.abs(xEstimate - fraction) < 1E-5) {
          break;
        }
        if (xEstimate > fraction) {
          xMax = x;
        } else {
          xMin = x;
        }
      }
      splinePositions[i] = (oneMinusX * 0.5f + x) * coefX + xCubed;

      float yMax = 1.0f;
      float y;
      float oneMinusY;
      float coefY;
      float yCubed;
      while (true) {
        y = (yMax - yMin) / 2.0f + yMin;
        oneMinusY = 1.0f - y;
        coefY = y * 3.0f * oneMinusY;
        yCubed = y * y * y;
        float yEstimate = (oneMinusY * 0.5f + y) * coefY + yCubed;
        if (Math.abs(yEstimate - fraction) < 1E-5) {
          break;
        }
        if (yEstimate > fraction) {
          yMax = y;
        } else {
          yMin = y;
        }
      }
      splineTimes[i] = (y * 0.35000002f + oneMinusY * 0.175f) * coefY + yCubed;
    }

    splineTimes[SPLINE_SAMPLE_COUNT] = 1f;
    splinePositions[SPLINE_SAMPLE_COUNT] = 1f;
  }

  public static FlingResult getFlingResult(float velocity) {
    // Truncation picks the segment: velocity 0.253 gives 25.3 and segment 25, interpolating
    // between splinePositions[25] at 0.25 and splinePositions[26] at 0.26 with slope (p26 - p25) /
    // 0.01.
    int segmentIndex = (int) (velocity * SPLINE_SAMPLE_COUNT);
    float distanceCoefficient;
    float velocityCoefficient;

    // From 1.0 upward the result is fixed at distance 1 and slope 0; an input of -0.01 or below
    // gives a negative index and the array read throws.
    if (segmentIndex < SPLINE_SAMPLE_COUNT) {
      float xStart = segmentIndex / (float) SPLINE_SAMPLE_COUNT;
      float xEnd = (segmentIndex + 1) / (float) SPLINE_SAMPLE_COUNT;
      float yStart = splinePositions[segmentIndex];
      float yEnd = splinePositions[segmentIndex + 1];
      velocityCoefficient = (yEnd - yStart) / (xEnd - xStart);
      distanceCoefficient = velocityCoefficient * (velocity - xStart) + yStart;
    } else {
      velocityCoefficient = 0f;
      distanceCoefficient = 1f;
    }

    return new FlingResult(distanceCoefficient, velocityCoefficient);
  }
}
