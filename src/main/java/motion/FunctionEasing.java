/*
 * An Easing that passes the fraction through a stored function.
 */
package motion;

public final class FunctionEasing implements Easing {
    public final ContentSource mapping;

    public FunctionEasing(ContentSource mapping) {
        this.mapping = mapping;
    }

    @Override
    public float transform(float fraction) {
        // A NaN fraction maps to 0. Any other fraction is boxed and passed to the function, whose
        // Number result is converted to float.
        if (Float.isNaN(fraction)) {
            return 0.0F;
        } else {
            ContentSource mapping = this.mapping;
            return ((Number) mapping.function.invoke(fraction)).floatValue();
        }
    }
}
