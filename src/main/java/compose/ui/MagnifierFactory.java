/*
 * Declares a factory method taking a MagnifierStyle and a View, plus an isSupported check.
 */
package compose.ui;

import android.view.View;

public interface MagnifierFactory {
    ErrorConsumer createMagnifier(MagnifierStyle magnifierStyle, View view, i2.b_2 density, float markerHeight);
    boolean isSupported();
}
