/*
 * Picks one static modifier at class load by API level: below 31 the plain base, otherwise the
 * base passed through two layout calls with AuthSession's start and end alignments.
 */
package compose.ui;

import android.os.Build;

public abstract class ModifierDefaults {
    public static final t0.o_2 layoutModifier;
    static {
        t0.o_2 newObject = t0.l_2.c;
        if (Build.VERSION.SDK_INT < 31) {
            layoutModifier = newObject;
        }
        else {
            newObject = androidx.compose.ui.layout.a_2.j(newObject, AuthSession.startAlignment);
            layoutModifier = androidx.compose.ui.layout.a_2.j(newObject, AuthSession.endAlignment);
        }
    }
}
