package app.pages

/**
 * Page id and page type of a page, chosen by kind. The page type is the fragment's class name, so
 * a navigation record built from it is created by the app's FragmentFactory.
 */
class PageDetails(val kind: Int, val marker: Int) {
    fun pageId(): String = when (kind) {
        22 -> "onboarding.notificationPositive"
        else -> "onboarding.sign_in"
    }

    fun pageType(): String = when (kind) {
        22 -> "app.pushnotification.PushNotificationPositiveFragment"
        else -> "signin2.SignInFragment"
    }
}
