/*
 * Static constants set once at class load: a float of 30 and two values built from the same base,
 * differing only in the argument 0 or 1.
 */
package compose.ui;

public abstract class DrawModifiers {
    public static final float defaultElevation;
    public static final t0.o_2 drawModifierEnd;
    public static final t0.o_2 drawModifierStart;

    static {
        defaultElevation = 30;
        t0.l_2 fillModifier = t0.l_2.c;
        drawModifierStart = androidx.compose.ui.draw.a_2.b(fillModifier, new a2.k0_2(0));
        drawModifierEnd = androidx.compose.ui.draw.a_2.b(fillModifier, new a2.k0_2(1));
    }
}
