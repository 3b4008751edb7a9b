/*
 * Two shared ContentSource instances, wrapping the Handler2 and ProgrammeAdapter singletons
 * respectively, created once at class load.
 */
package layout;

public abstract class IntrinsicModifiers {
    public static final ContentSource minIntrinsicWidthModifier = new ContentSource(Handler2.instance);
    public static final ContentSource maxIntrinsicWidthModifier = new ContentSource(ProgrammeAdapter.instance);
}
