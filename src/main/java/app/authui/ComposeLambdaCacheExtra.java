/*
 * Holds one value from h1_2.j for the submit-error form content.
 */
package app.authui;

import app.compose.h1_2;

public abstract class ComposeLambdaCacheExtra {
    public static final p0.p_2 SUBMIT_ERROR_LAMBDA = h1_2.j(AuthFormContent.SUBMIT_ERROR, false, 1335346824);
}
