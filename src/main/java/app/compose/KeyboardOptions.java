/*
 * Immutable keyboard settings whose constructor decodes a bit mask into flags and overrides.
 * equals, hashCode and toString hand per-field comparison and naming to helper classes.
 */
package app.compose;

import app.drawable.HttpUtil;
import app.input.ContentSource;
import app.support.KeyboardTypes;
import app.util5.EnumMappingsKt;

public final class KeyboardOptions {
    /**
     * Mask 15 has bits 2, 4 and 8 set, so DEFAULT has autoCorrect true and keyboardType and
     * imeAction both 1; its first two arguments are ignored.
     */
    public static final KeyboardOptions DEFAULT = new KeyboardOptions(0, 0, 15);
    public final int capitalization;
    public final boolean autoCorrect;
    public final int imeAction;
    public final int keyboardType;

    // Bits of the mask: 2 turns auto-correct on, 4 and 8 replace keyboard type and IME action with 1.
    public KeyboardOptions(int keyboardType, int imeAction, int mask) {
        boolean autoCorrect = (mask & 2) != 0;
        // Example: keyboardType 3, imeAction 5 and mask 6 give autoCorrect true, keyboardType 1
        // and imeAction 5, because bit 8 is clear. Bit 1 is never read.
        int resolvedKeyboardType = (mask & 4) != 0 ? 1 : keyboardType;
        int resolvedImeAction = (mask & 8) != 0 ? 1 : imeAction;
        // capitalization is always 0, whatever the arguments.
        this.capitalization = 0;
        this.autoCorrect = autoCorrect;
        this.keyboardType = resolvedKeyboardType;
        this.imeAction = resolvedImeAction;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof KeyboardOptions)) {
            return false;
        }
        KeyboardOptions keyboardOptions = (KeyboardOptions) other;
        // Compares all four fields: autoCorrect directly, and each int through the helper for its
        // kind.
        return HttpUtil.equalsCapitalization(this.capitalization, keyboardOptions.capitalization) && this.autoCorrect == keyboardOptions.autoCorrect && KeyboardTypes.equalsType(this.keyboardType, keyboardOptions.keyboardType) && ContentSource.equalsAction(this.imeAction, keyboardOptions.imeAction);
    }

    @Override
    public int hashCode() {
        // Starts from capitalization's hash times 31, mixes in autoCorrect and then keyboardType,
        // and adds imeAction's hash last.
        int hash = StoppingListener.mixHash(this.keyboardType, EnumMappingsKt.combineHash(this.autoCorrect, Integer.hashCode(this.capitalization) * 31, 31), 31);
        return Integer.hashCode(this.imeAction) + hash;
    }

    @Override
    public String toString() {
        return "KeyboardOptions(capitalization=" + HttpUtil.breakTypeName(this.capitalization) + ", autoCorrect=" + this.autoCorrect + ", keyboardType=" + KeyboardTypes.typeName(this.keyboardType) + ", imeAction=" + ContentSource.actionName(this.imeAction) + ')';
    }
}
