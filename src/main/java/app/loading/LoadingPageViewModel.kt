package app.loading

import app.profile.ApiRequestSource
import uk.co.quarator.maf.navigation.NavigationRecord
import uk.co.quarator.maf.view.PageViewModel

/**
 * What the loading service hands the Loading page once the user's data is in: how long the page
 * stays up at least, the page to show next (onboarding or the dashboard) and where the signed-in
 * user's device is registered for push notifications.
 */
class LoadingPageViewModel @JvmOverloads constructor(
    val minimumDisplayMillis: Int,
    val nextPage: NavigationRecord,
    val notificationConfiguration: ApiRequestSource? = null
) : PageViewModel
