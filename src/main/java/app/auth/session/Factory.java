package app.auth.session;

import app.auth2.AuthDependencies;
import auth.result.AuthResult;

/**
 * This is a single-method factory that builds an AuthResult from the given AuthDependencies.
 */
public interface Factory {
    AuthResult create(AuthDependencies param);
}
