/*
 * Base class for drawable content; subclasses implement draw, which receives an alpha, a packed
 * size and a drawing target.
 */
package compose.ui.graphics;

import geometry.SizeOps;

import heartbeat.SnapshotHelper;

public abstract class Painter {
    public Painter() {
        SnapshotHelper helper = SizeOps.snapshotHelper;
    }

    public abstract void draw(float alpha, long size, ErrorEventSender drawScope);
}
