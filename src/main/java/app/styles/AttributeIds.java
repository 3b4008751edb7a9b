/*
 * Six public int arrays, each filled once when the class loads. Every array lists its values in
 * ascending order.
 */
package app.styles;

public abstract class AttributeIds {
    public static final int[] buttonAttrs;
    public static final int[] chipAttrs;
    public static final int[] defaultErrorLayout;
    public static final int[] videoPackageLayout;
    public static final int[] markupLayout;
    public static final int[] toolbarAttrs;

    static {
        // toolbarAttrs holds 26 values, chipAttrs holds five, and each of the other four arrays
        // holds two.
        toolbarAttrs = new int[]{2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966};
        defaultErrorLayout = new int[]{2130969116, 2130969117};
        chipAttrs = new int[]{2130969290, 2130969291, 2130969293, 2130969294, 2130969298};
        markupLayout = new int[]{2130969490, 2130969491};
        buttonAttrs = new int[]{2130969553, 2130969554};
        videoPackageLayout = new int[]{2130970127, 2130970128};
    }
}
