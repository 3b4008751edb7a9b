/*
 * Final subclass of PathBase that adds no members of its own.
 */
package app.playback;

import app.path.PathBase;

public final class LayoutAdapter extends PathBase {
}
