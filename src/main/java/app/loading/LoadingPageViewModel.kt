package app.loading

import uk.co.quarator.maf.navigation.NavigationRecord
import uk.co.quarator.maf.view.PageViewModel

/**
 * What the loading service hands the Loading page once the user's data is in: how long the page
 * stays up at least, and the page to show next (onboarding or the dashboard).
 */
class LoadingPageViewModel(val minimumDisplayMillis: Int, val nextPage: NavigationRecord) : PageViewModel
