package app.auth2;

import bridge.BridgeState;

public abstract class BridgeStateMapping {
    // Maps enum ordinals to the case labels of a switch over BridgeState.
    public static final int[] $SwitchMap$bridge$BridgeState;

    static {
        // Ordinals 0, 2 and 1 map to case labels 1, 2 and 3; unlisted slots stay 0, meaning no
        // match.
        int[] is = new int[BridgeState.values().length];
        try {
            is[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[1] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$bridge$BridgeState = is;
    }
}
