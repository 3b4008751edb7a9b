/*
 * Holds five values made once at class load by passing auth form and button content to h1_2.j with
 * false and a fixed integer key. The static block makes three more calls for the submit states
 * without keeping their results.
 */
package app.authui;

import app.compose.h1_2;

public abstract class ComposeLambdaCache {
    public static final p0.p_2 EMAIL_LABEL_LAMBDA = h1_2.j(AuthFormContent.EMAIL_LABEL, false, 657299404);
    public static final p0.p_2 PASSWORD_LABEL_LAMBDA = h1_2.j(AuthFormContent.PASSWORD_LABEL, false, 848837763);
    public static final p0.p_2 SIGN_IN_LAMBDA = h1_2.j(AuthButtonContent.SIGN_IN, false, 1313986528);
    public static final p0.p_2 REGISTER_LAMBDA = h1_2.j(AuthButtonContent.REGISTER, false, -235542191);
    public static final p0.p_2 GET_HELP_LAMBDA = h1_2.j(AuthButtonContent.GET_HELP, false, 831906184);

    static {
        h1_2.j(AuthFormContent.SUBMIT_ENABLED, false, 734491576);
        h1_2.j(AuthFormContent.SUBMIT_DISABLED, false, 1943733815);
        h1_2.j(AuthFormContent.SUBMIT_LOADING, false, 1801486937);
    }
}
