/*
 * Re-exports each ArrangementKind value as a static constant, so callers can reach all eight
 * arrangements through one holder class.
 */
package app.ui4;

/**
 * Declared abstract so the holder is never instantiated directly; only its static fields are used.
 */
public abstract class ArrangementConstants {
    public static final ArrangementKind SPACE_EVENLY = ArrangementKind.SPACE_EVENLY;
    public static final ArrangementKind SPACE_BETWEEN = ArrangementKind.SPACE_BETWEEN;
    public static final ArrangementKind SPACE_AROUND = ArrangementKind.SPACE_AROUND;
    public static final ArrangementKind CENTER = ArrangementKind.CENTER;
    public static final ArrangementKind START = ArrangementKind.START;
    public static final ArrangementKind END = ArrangementKind.END;
    public static final ArrangementKind TOP = ArrangementKind.TOP;
    public static final ArrangementKind BOTTOM = ArrangementKind.BOTTOM;
}
