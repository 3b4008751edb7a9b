/*
 * Static helpers over android.graphics.ColorSpace that read the value range of the first component
 * and build RGB color spaces, either from transfer parameters or from explicit conversion
 * functions.
 */
package compose.ui.graphics;

import android.graphics.ColorSpace;
import java.util.function.DoubleUnaryOperator;

public abstract class ColorSpaces {
    /**
     * Reads component 0 only, so the ranges of the other components are never consulted.
     */
    public static float getMinValue(ColorSpace space) {
        return space.getMinValue(0);
    }

    public static void prepare() {
    }

    public static void release() {
    }

    /**
     * Arguments go to the Android constructor by position, in the order received.
     */
    public static ColorSpace.Rgb.TransferParameters createTransferParameters(double gamma, double a, double b, double c, double d, double e, double f) {
        return new ColorSpace.Rgb.TransferParameters(gamma, a, b, c, d, e, f);
    }

    public static ColorSpace.Rgb createRgbFromParams(String name, float[] primaries, float[] whitePoint, ColorSpace.Rgb.TransferParameters transferParameters) {
        return new ColorSpace.Rgb(name, primaries, whitePoint, transferParameters);
    }

    /**
     * min and max set the valid component range of the new space, and Android rejects a min that
     * is not below max.
     */
    public static ColorSpace.Rgb createRgbFromFunctions(String name, float[] primaries, float[] whitePoint, DoubleUnaryOperator oetf, DoubleUnaryOperator eotf, float min, float max) {
        return new ColorSpace.Rgb(name, primaries, whitePoint, oetf, eotf, min, max);
    }

    public static float getMaxValue(ColorSpace space) {
        return space.getMaxValue(0);
    }


}
