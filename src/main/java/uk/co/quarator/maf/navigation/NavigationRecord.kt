/*
 * Holds one user navigation as immutable data, with the page and service ids, an optional menu
 * record it came through, stats labels, a fragment-factory flag and a bundle.
 */
package uk.co.quarator.maf.navigation

import android.os.Bundle

/**
 * Record of a single navigation made by the user.
 */
data class NavigationRecord @JvmOverloads constructor(
    val pageId: String,
    val serviceId: String? = null,
    val pageType: String,
    val menuNavigationRecord: NavigationRecord? = null,
    val pageStatLabels: HashMap<String, String> = hashMapOf(),
    val useFragmentFactory: Boolean = false,
    val bundle: Bundle = emptyBundle
) {
    /**
     * Both flags are computed once at construction, so entries later put into the mutable
     * pageStatLabels map do not change hasStatsLabels.
     */
    val hasMenu = menuNavigationRecord != null
    val hasStatsLabels = pageStatLabels.isNotEmpty()

    /**
     * This overload sets no menu record, leaves useFragmentFactory false and uses the shared empty
     * bundle.
     */
    constructor(
        pageId: String,
        serviceId: String?,
        pageType: String,
        pageStatLabels: HashMap<String, String>
    ) : this(pageId, serviceId, pageType, null, pageStatLabels)

    companion object {
        // Every record built without its own bundle shares this one Bundle instance.
        val emptyBundle = Bundle()
    }
}
