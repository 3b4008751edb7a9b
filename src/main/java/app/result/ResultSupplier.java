/*
 * Single-method source of an AuthResult through getResult2.
 */
package app.result;

import auth.result.AuthResult;

public interface ResultSupplier {
	AuthResult getResult2();
}
