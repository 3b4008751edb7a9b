/*
 * Sends a URL to one of three destinations, chosen by substring tests in order. A guides URL opens
 * a modal page carrying the guide id, and a URL containing the close-message marker is announced
 * as an internal-open event. Anything else opens in a Custom Tab.
 */
package app.tellenia

import android.content.Context
import android.os.Bundle
import app.browser.CustomTabsLauncher
import app.caldaren.CaldaRenFragment
import app.links.LinkHandler
import java.net.URL
import java.util.HashMap
import uk.co.quarator.maf.eventbus.MAFEventBus
import uk.co.quarator.maf.events.OpenUrlInternallyEvent
import uk.co.quarator.maf.events.ShowModalPageEvent
import uk.co.quarator.maf.navigation.NavigationRecord

object UrlRouter : LinkHandler {
    @JvmStatic
    fun route(context: Context, url: String) {
        when {
            url.contains("/solmevan/guides/") -> {
                // Takes the path segment after the marker, e.g.
                // ".../solmevan/guides/abc123/revision" gives "abc123".
                val guideId = url.substringAfter("/solmevan/guides/").substringBefore("/")
                // The guide id reaches the modal page only through these args, under
                // HYBRID_STUDY_GUIDE_ID.
                val args = Bundle().apply { putString("HYBRID_STUDY_GUIDE_ID", guideId) }
                MAFEventBus.getInstance().announce(
                    ShowModalPageEvent.event(
                        NavigationRecord(
                            CaldaRenFragment.pageSpec.pageId(),
                            null,
                            CaldaRenFragment.pageSpec.pageType(),
                            null,
                            HashMap(),
                            true,
                            args
                        )
                    )
                )
            }
            url.contains("bitesizeappclosemessage") -> {
                // new URL throws MalformedURLException for an unparsable string, so routing fails
                // here instead of falling through to the Custom Tab.
                OpenUrlInternallyEvent.event(URL(url)).announce()
            }
            else -> {
                // Reached when neither marker appears anywhere in the URL.
                CustomTabsLauncher(context).openUrl(context, url)
            }
        }
    }
}
