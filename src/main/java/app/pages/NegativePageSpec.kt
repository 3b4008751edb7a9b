package app.pages

/**
 * Page id and page type of an onboarding page, chosen by kind. The page type is the fragment's
 * class name, so a navigation record built from it is created by the app's FragmentFactory.
 */
class NegativePageSpec(val kind: Int, val marker: Int) {
    fun pageId(): String = when (kind) {
        15 -> "onboarding.year_landing"
        16 -> "onboarding.year_selector"
        21 -> "onboarding.school_location"
        22 -> "onboarding.notificationNegative"
        else -> "onboarding.notification"
    }

    fun pageType(): String = when (kind) {
        15 -> "app.ui2.YearGroupLandingFragment"
        16 -> "yearselector.YearSelectorFragment"
        21 -> "uk.co.quarator.solmevan.fragment.onboarding.ProgrammeOfStudyFragment"
        22 -> "app.pushnotification.PushNotificationNegativeFragment"
        else -> "app.pushnotification.PushNotificationAuthFragment"
    }
}
