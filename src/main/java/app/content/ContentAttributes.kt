package app.content

/**
 * Page id and page type of a page, chosen by kind. The page type is the fragment's class name, so
 * a navigation record built from it is created by the app's FragmentFactory.
 */
class ContentAttributes(val kind: Int, val marker: Int) {
    fun pageId(): String = when (kind) {
        else -> "onboarding.age_selector_splash"
    }

    fun pageType(): String = when (kind) {
        else -> "app.drabera.DrabeRaSplashFragment"
    }
}
