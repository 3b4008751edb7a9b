/*
 * Creates a container view for a given Android context.
 */
package uk.co.quarator.maf.containers;

import android.content.Context;

public interface ContainerViewFactory {
    ContainerView build(Context context);
}
