/*
 * Contract for a laid-out node's place in the hierarchy: attachment, parent and size, conversions
 * of packed long offsets between local, root and window space, and bounding boxes relative to
 * another node.
 */
package layout;

import shapes.HitPath;

public interface LayoutCoordinates {

    public boolean isAttached();

    public LayoutCoordinates getParent();

    public long getSize();

    public long localToRoot(long relativeToSource);

    public long localPositionOf(LayoutCoordinates sourceCoordinates, long relativeToSource);

    public HitPath localBoundingBoxOf(LayoutCoordinates sourceCoordinates, boolean clipBounds);

    public long windowToLocal(long relativeToSource);

    public long localToWindow(long offset);
}
