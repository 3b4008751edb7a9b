package app.pushnotification;

import app.mode.Mode;

// Switch table over the ordinals of Mode
public abstract class ModeSwitchMap {
    public static final int[] switchMap;

    static {
        // Sized by Mode's constant count; only slot 0 maps to case 1.
        int[] iArr = new int[Mode.values().length];
        try {
            iArr[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        switchMap = iArr;
    }
}
