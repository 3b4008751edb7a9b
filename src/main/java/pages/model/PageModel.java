/*
 * Marker implementation of PageViewModel that adds no state or methods.
 */
package pages.model;

import uk.co.quarator.maf.view.PageViewModel;

public final class PageModel implements PageViewModel {}
