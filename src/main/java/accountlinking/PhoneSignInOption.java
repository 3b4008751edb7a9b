/*
 * Account-linking event with a single shared INSTANCE, created when the class loads.
 */
package accountlinking;

public final class PhoneSignInOption extends AccountLinkingEvent {
    public static final PhoneSignInOption INSTANCE;

    static {
        INSTANCE = new PhoneSignInOption();
    }
}
