package app.pushnotification;

import com.urbanairship.permission.PermissionStatus;

// Switch table over the ordinals of PermissionStatus
public abstract class ModeSwitchMap {
    public static final int[] switchMap;

    static {
        // Sized by PermissionStatus's constant count; only slot 0 (GRANTED) maps to case 1.
        int[] iArr = new int[PermissionStatus.values().length];
        try {
            iArr[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        switchMap = iArr;
    }
}
