package app.result;

import app.ui.util.ThemeUtils;

/**
 * Same shape as ResultProvider, exposed under the method name getResult2.
 */
public interface ResultSupplier {
	ThemeUtils getResult2();
}
