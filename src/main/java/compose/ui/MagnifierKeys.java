/*
 * Holds one static key object created with the name MagnifierPositionInRoot.
 */
package compose.ui;

public abstract class MagnifierKeys {
    public static final t1.u_2 positionInRootKey = new t1.u_2("MagnifierPositionInRoot");
}
