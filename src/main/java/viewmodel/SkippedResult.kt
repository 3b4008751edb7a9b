package viewmodel

import uk.co.quarator.maf.view.PageViewModel

/**
 * The page model of a service that has nothing to show: its work is done through pushes.
 */
class SkippedResult : PageViewModel
