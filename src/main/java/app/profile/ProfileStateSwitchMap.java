/*
 * Table indexed by SignInState ordinal that gives a case number: ordinals 0 and 1 map to 1 and 2,
 * and any other ordinal stays 0.
 */
package app.profile;

import app.auth.SignInState;

public abstract class ProfileStateSwitchMap {
    public static final int[] $SwitchMap$app$auth$SignInState;

    static {
        int[] mappings = new int[SignInState.values().length];

        try {
            mappings[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            mappings[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$app$auth$SignInState = mappings;
    }
}
