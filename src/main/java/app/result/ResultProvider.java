package app.result;

import auth.result.AuthResult;

/**
 * Supplies an AuthResult result through getResult.
 */
public interface ResultProvider {
	AuthResult getResult();
}
