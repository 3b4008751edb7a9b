/*
 * Lists personalisation actions, each holding a snake_case string that toString returns instead of
 * the constant name.
 */
package app.util5;

public enum PersonalisationAction {

    NONE("none"),
    SIGN_IN("sign_in"),
    SIGN_OUT("sign_out"),
    ENABLE_PERSONALISATION("enable_personalisation"),
    DISABLE_PERSONALISATION("disable_personalisation");

    public final String value;

    PersonalisationAction(String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return value;
    }
}
