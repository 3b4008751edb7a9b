/*
 * Account-linking event with a single shared INSTANCE, created when the class loads.
 */
package accountlinking;

public final class SocialSignInOption extends AccountLinkingEvent {
    public static final SocialSignInOption INSTANCE;

    static {
        INSTANCE = new SocialSignInOption();
    }
}
