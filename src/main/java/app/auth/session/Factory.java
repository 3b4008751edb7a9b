package app.auth.session;

import app.auth2.AuthDependencies;
import app.ui.util.ThemeUtils;

/**
 * This is a single-method factory that builds a ThemeUtils from the given AuthDependencies.
 */
public interface Factory {
    ThemeUtils create(AuthDependencies param);
}
