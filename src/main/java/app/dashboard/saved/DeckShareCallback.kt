/*
 * Runs when the requested service becomes available and opens a saved deck as a modal page. It
 * builds a content request, a brand, the share texts and a stats model, and wraps them with the
 * service in a SolmevanComponentLocator. It registers that locator under
 * SolmevanComponentLocator.SERVICE_ID_KEY, then announces a navigation record that refers to the
 * same key, so registration comes first. Failures are ignored and no page is shown.
 */
package app.dashboard.saved

import androidx.core.content.ContextCompat
import api.content.ContentFetchRequest
import app.solmevan.services.SolmevanComponentLocator
import app.solmevan.services.DeckPageService
import app.model2.YourContent
import app.stats2.PosStatsModel
import servicecache.ServiceRegistry
import uk.co.quarator.maf.MAFApplicationEnvironment
import uk.co.quarator.maf.R
import uk.co.quarator.maf.components.Brand
import uk.co.quarator.maf.events.ShowModalPageEvent
import uk.co.quarator.maf.navigation.NavigationRecord
import uk.co.quarator.maf.services.Service
import uk.co.quarator.maf.services.ServiceLocatorRegistry
import uk.co.quarator.maf.tlf.statsUrn

internal class DeckShareCallback(val deckData: YourContent, val fragment: SavedDashboardFragment) : ServiceLocatorRegistry.Callback {

    override fun serviceAvailable(service: Service) {
        val deckId = deckData.id
        val einsteinService = (ServiceRegistry.servicesProvider as ServiceRegistry).einsteinService
        val matcher = ServiceRegistry.backoffRetryMillis
        val contentRequest = ContentFetchRequest(deckId, einsteinService, matcher)
        // Both calls use fragment.context!!, so this throws a NullPointerException if the fragment
        // is no longer attached when the service arrives.
        val brand = Brand(ContextCompat.getColor(fragment.context!!, R.color.solmevan_palette_blue), fragment.context!!.getString(R.string.app_name), uk.co.quarator.solmevan.R.drawable.mauve_icon)
        val programmeLabel = deckData.yourContentProgrammeOfStudy.label
        val deckShareBrandUrl = fragment.getString(uk.co.quarator.solmevan.R.string.deck_share_brand_url)
        val deckShareText = fragment.getString(uk.co.quarator.solmevan.R.string.deck_share_text)
        val deckPath = ""
        val content = deckData.yourContentProgrammeOfStudy.id

        // The cast throws a ClassCastException if the callback is handed any service other than a
        // DeckPageService.
        val componentLocator = SolmevanComponentLocator(contentRequest, brand, programmeLabel, deckShareBrandUrl, deckShareText, deckPath, PosStatsModel("why", "why", "why", "why", "why", "notsure"), deckId, true, service as DeckPageService, content, null)

        MAFApplicationEnvironment.getInstance().registerServiceLocatorForService(SolmevanComponentLocator.SERVICE_ID_KEY, componentLocator)

        // The record's parameters carry the stats URN built from the deck id and a fixed content
        // type.
        val record = NavigationRecord("flashcarddeck", SolmevanComponentLocator.SERVICE_ID_KEY, "deck", hashMapOf("bbc_content_id" to statsUrn(deckId), "bbc_content_type" to "article-deck"))
        ShowModalPageEvent.event(record).announce()
    }

    override fun serviceFailure() {
    }
}
