/*
 * Account-linking event with a single shared INSTANCE, created when the class loads.
 */
package accountlinking;

public final class EmailSignInOption extends AccountLinkingEvent {
    public static final EmailSignInOption INSTANCE;

    static {
        INSTANCE = new EmailSignInOption();
    }
}
