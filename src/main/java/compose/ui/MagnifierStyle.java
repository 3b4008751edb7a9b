/*
 * Immutable style value that keeps only a text-default flag and a size; every other property
 * appears only as a constant in equals, hashCode and toString. The two shared instances differ
 * only in that flag. Instances therefore compare equal whenever flag and size match.
 */
package compose.ui;

import common.HashUtils;

public final class MagnifierStyle {
    public static final MagnifierStyle defaultStyle;
    public static final MagnifierStyle textDefaultStyle;
    public final boolean useTextDefault;
    public final long sizeValue;

    static {
        long size = i2.f_2.c;
        defaultStyle = new MagnifierStyle(false, size, Float.NaN, Float.NaN, true, false);
        textDefaultStyle = new MagnifierStyle(true, size, Float.NaN, Float.NaN, true, false);
    }

    /**
     * Only the first boolean and the size are stored; the two floats and two later booleans are
     * dropped. Example: new MagnifierStyle(false, size, 1f, 2f, false, true) equals defaultStyle.
     */
    public MagnifierStyle(boolean z, long dpValues, float f, float f2, boolean z2, boolean z3) {
        this.useTextDefault = z;
        this.sizeValue = dpValues;
    }

    /**
     * After the flag and size checks, the two further checks compare the constant NaN with itself,
     * so neither depends on the objects compared.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MagnifierStyle)) {
            return false;
        }
        MagnifierStyle other = (MagnifierStyle) obj;
        if (this.useTextDefault != other.useTextDefault) {
            return false;
        }
        if (this.sizeValue == other.sizeValue) {
            if (!i2.d_2.a(Float.NaN, Float.NaN)) {
                return false;
            }
            if (!i2.d_2.a(Float.NaN, Float.NaN)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Mixes the flag and size with fixed constants, so it agrees with equals.
     */
    @Override
    public final int hashCode() {
        int result = Boolean.hashCode(this.useTextDefault) * 31;
        int sizeSeed = i2.f_2.d;
        int combined = HashUtils.combine(true,
                kotlinx.coroutines.flow.a_2.b(Float.NaN,
                kotlinx.coroutines.flow.a_2.b(Float.NaN, kotlinx.coroutines.flow.a_2.d(this.sizeValue, result, 31), 31), 31), 31);
        return Boolean.hashCode(false) + combined;
    }

    @Override
    public final String toString() {
        return this.useTextDefault ? "MagnifierStyle.TextDefault" : "MagnifierStyle(size=" + i2.f_2.c(this.sizeValue) + ", cornerRadius=" + i2.d_2.b(Float.NaN) + ", elevation=" + i2.d_2.b(Float.NaN) + ", clippingEnabled=true, fishEyeEnabled=false)";
    }
}
