/*
 * Exposes one shared static array of four int constants, listed in ascending order.
 */
package app.ui.fragment;

public abstract class FullScreenAttributes {
   public static final int[] fullscreenStyleableAttributes = {2130968968, 2130968983, 2130968984, 2130969687};
}
