/*
 * Keeps one shared LambdaHolder built by LambdaFactory from ProgrammeAdapter.defaultTheme when the
 * class is initialised.
 */
package app.compose;

import app.lambda.LambdaHolder;

public abstract class ThemeDefaults {
    public static final LambdaHolder DEFAULT_THEME = LambdaFactory.create(ProgrammeAdapter.defaultTheme, false, 671295101);
}
