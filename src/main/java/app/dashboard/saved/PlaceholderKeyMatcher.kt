/*
 * A predicate that is true only for the exact key "placeholderSelectionTrackerKey".
 */
package app.dashboard.saved

internal object PlaceholderKeyMatcher : (String) -> kotlin.Boolean {

    override fun invoke(key: String) = key == "placeholderSelectionTrackerKey"
}
