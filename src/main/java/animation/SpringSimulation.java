/*
 * Advances a damped spring one time step from a position and velocity toward finalPosition,
 * returning both values packed into one long. On the first call it checks that finalPosition is
 * set and caches roots or a damped frequency from dampingRatio and naturalFrequency, so those
 * fields must be set before then. Each call then applies the overdamped, critically damped or
 * underdamped closed-form solution, chosen by dampingRatio.
 */
package animation;

public final class SpringSimulation {
    public float finalPosition;
    public float dampingRatio;
    public double dampedFrequency;
    public double naturalFrequency;
    public double root1;
    public double root2;
    /**
     * Set after the first updateValues call; later changes to dampingRatio or naturalFrequency do
     * not refresh the cached roots or dampedFrequency.
     */
    public boolean initialized;

    // Returns the new position as float bits in the high 32 bits and the new velocity in the low 32 bits.
    public final long updateValues(float position, float velocity, long deltaMillis) {
        if (!initialized) {
            // Float.MAX_VALUE marks a final position that was never set.
            if (finalPosition == Float.MAX_VALUE) {
                throw new IllegalStateException("Error: Final position of the spring must be set before the animation starts");
            }
            float ratio = dampingRatio;
            double ratioSquared = (double) ratio * ratio;
            if (ratio > 1.0f) {
                double frequency = naturalFrequency;
                double discriminant = ratioSquared - 1;
                // The overdamped roots are -ratio*freq plus or minus freq*sqrt(ratio^2-1); for
                // ratio 2 and frequency 1 they are about -0.268 and -3.732.
                root1 = Math.sqrt(discriminant) * frequency + -ratio * frequency;
                root2 = -dampingRatio * naturalFrequency - Math.sqrt(discriminant) * naturalFrequency;
            } else if (ratio >= 0.0f && ratio < 1.0f) {
                dampedFrequency = Math.sqrt(1 - ratioSquared) * naturalFrequency;
            }
            initialized = true;
        }
        // The solution works in displacement from the rest point, and finalPosition is added back
        // before packing.
        float displacement = position - finalPosition;
        double seconds = deltaMillis / 1000.0;
        float ratio = dampingRatio;
        double newPosition;
        double newVelocity;
        if (ratio > 1.0f) {
            // Overdamped
            double start = displacement;
            double coeffA = start - (root2 * start - velocity) / (root2 - root1);
            double coeffB = (start * root2 - velocity) / (root2 - root1);
            newPosition = Math.exp(root1 * seconds) * coeffB + Math.exp(root2 * seconds) * coeffA;
            newVelocity = Math.exp(root1 * seconds) * (coeffB * root1) + Math.exp(root2 * seconds) * (coeffA * root2);
        } else if (ratio == 1.0f) {
            // Critically damped
            double frequency = naturalFrequency;
            double start = displacement;
            double coeffB = frequency * start + velocity;
            double linear = coeffB * seconds + start;
            newPosition = Math.exp(-frequency * seconds) * linear;
            newVelocity = Math.exp(-frequency * seconds) * coeffB + Math.exp(-frequency * seconds) * linear * -frequency;
        } else {
            // Underdamped
            double inverseFrequency = 1 / dampedFrequency;
            double start = displacement;
            double coeffB = (ratio * naturalFrequency * start + velocity) * inverseFrequency;
            double decay = Math.exp(-ratio * naturalFrequency * seconds);
            newPosition = decay * (Math.sin(dampedFrequency * seconds) * coeffB + Math.cos(dampedFrequency * seconds) * start);
            double sineTerm = Math.sin(dampedFrequency * seconds) * (-dampedFrequency * start);
            newVelocity = (Math.cos(dampedFrequency * seconds) * (coeffB * dampedFrequency) + sineTerm) * decay
                    + -naturalFrequency * newPosition * ratio;
        }

        long positionBits = Float.floatToIntBits((float) (newPosition + finalPosition));
        // The mask keeps the velocity bits from sign-extending into the high half, where the
        // shifted position bits sit.
        return Float.floatToIntBits((float) newVelocity) & 4294967295L | positionBits << 32;
    }
}
