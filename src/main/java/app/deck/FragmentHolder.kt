/*
 * Opens the item tapped on the content-container grid, chosen by its runtime type. A deck first
 * asks for the "deckSaveService". Once that service is available, DeckOpener builds a
 * SolmevanComponentLocator from the deck and the fragment's "contentContainer" argument. It
 * registers the locator under SERVICE_ID_KEY and then announces a modal page whose record names
 * that same key, so registration comes before the announcement. A study guide skips the service
 * lookup and opens a modal page straight away, carrying its id in a bundle.
 */
package app.deck

import android.os.Bundle
import androidx.core.content.ContextCompat
import api.content.ContentFetchRequest
import app.exam.ContentContainer
import app.exam.Deck
import app.exam.StudyGuide
import app.navigation.TopicRefreshUrlRecipe
import app.solmevan.services.SolmevanComponentLocator
import app.stats2.PosStatsModel
import servicecache.ServiceRegistry
import uk.co.quarator.maf.MAFApplicationEnvironment
import uk.co.quarator.maf.components.Brand
import uk.co.quarator.maf.events.ShowModalPageEvent
import uk.co.quarator.maf.navigation.NavigationRecord
import uk.co.quarator.maf.services.Service
import uk.co.quarator.maf.services.ServiceLocatorRegistry
import uk.co.quarator.maf.tlf.statsUrn
import uk.co.quarator.solmevan.R

/**
 * Taps on the content-container grid: a deck opens as a deck page (its component locator is built
 * with the deck-save service, as the Saved tab opens a deck), a study guide as the study-guide page
 * identified by HYBRID_STUDY_GUIDE_ID.
 */
class FragmentHolder(val fragment: ContentContainerFragment) {

    fun onItemClick(item: Any?) {
        // Any other type, and null, matches no branch, so the tap does nothing.
        when (item) {
            is Deck -> MAFApplicationEnvironment.getInstance().locateService("deckSaveService", DeckOpener(item))
            is StudyGuide -> {
                val bundle = Bundle()
                bundle.putString("HYBRID_STUDY_GUIDE_ID", item.id)
                val studyGuidePage = TopicRefreshUrlRecipe(21, 0)
                ShowModalPageEvent.event(NavigationRecord(studyGuidePage.pageId(), null, studyGuidePage.pageType(),
                        null, hashMapOf(), true, bundle)).announce()
            }
        }
    }

    private inner class DeckOpener(val deck: Deck) : ServiceLocatorRegistry.Callback {
        override fun serviceAvailable(service: Service) {
            // If the fragment has lost its context by the time the service arrives, nothing opens.
            val context = fragment.context ?: return
            val container = fragment.arguments?.getParcelable<ContentContainer>("contentContainer")
            val einstein = (ServiceRegistry.servicesProvider as ServiceRegistry).einsteinService
            val request = ContentFetchRequest(deck.id, einstein, ServiceRegistry.backoffRetryMillis)
            val brand = Brand(ContextCompat.getColor(context, R.color.solmevan_core_purple),
                    context.getString(R.string.app_name), R.drawable.mauve_icon)
            // The parent zid is preferred over the container's own zid. With no container
            // argument, posId is null and the label falls back to the deck's label.
            val posId = container?.zidModel?.parentZid ?: container?.zidModel?.zid
            val locator = SolmevanComponentLocator(request, brand, container?.label ?: deck.label,
                    context.getString(R.string.deck_share_brand_url), context.getString(R.string.deck_share_text), "",
                    PosStatsModel(posId, null, null, container?.label, deck.label, null), deck.id, deck.canBeSaved,
                    service, posId, null)
            MAFApplicationEnvironment.getInstance().registerServiceLocatorForService(SolmevanComponentLocator.SERVICE_ID_KEY, locator)
            ShowModalPageEvent.event(NavigationRecord("flashcarddeck", SolmevanComponentLocator.SERVICE_ID_KEY, "deck",
                    hashMapOf("bbc_content_id" to statsUrn(deck.id), "bbc_content_type" to "article-deck"))).announce()
        }

        /**
         * If the service cannot be located, nothing opens and no error is shown.
         */
        override fun serviceFailure() {
        }
    }
}
