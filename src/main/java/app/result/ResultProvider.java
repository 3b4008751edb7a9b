package app.result;

import app.ui.util.ThemeUtils;

/**
 * Supplies a ThemeUtils result through getResult.
 */
public interface ResultProvider {
	ThemeUtils getResult();
}
