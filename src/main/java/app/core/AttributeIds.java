/*
 * Holds two fixed integer arrays of attribute identifiers, split into a primary and a secondary
 * set.
 */
package app.core;

public abstract class AttributeIds {
    public static final int[] primaryAttrs = new int[]{2130969121, 2130969122, 2130969123, 2130969124};
    public static final int[] secondaryAttrs = new int[]{2130968638, 2130969275, 2130969755};
}
