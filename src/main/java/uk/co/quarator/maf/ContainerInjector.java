/*
 * Supplies container view models by global and local position, and for each section a header and a
 * footer model.
 */
package uk.co.quarator.maf;

import uk.co.quarator.maf.view.ContainerViewModel;

public interface ContainerInjector {
    ContainerViewModel getViewContainerAt(int globalPosition, int localPosition);
    ContainerViewModel getHeader(int section);
    ContainerViewModel getFooter(int section);
}
