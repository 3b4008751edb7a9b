/*
 * Picks adapter delegates and list items by type: type 0 builds the promo delegate and wraps items
 * as PromoItem, and any other type builds slideshow ones. Both mappers cast the incoming content
 * item, so a type that does not match the item throws ClassCastException.
 */
package app.promo

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import diff.DiffItem
import io.reactivex.subjects.PublishSubject
import app.torteza.ContentModelMapper
import app.slideshow.Slideshow
import app.slideshow.SlideshowAdapterDelegate
import app.slideshow.SlideshowViewModel
import app.intent.Idle
import app.intent.Status

import uk.co.quarator.solmevan.tellenia.custom.promo.Promo
import uk.co.quarator.rubik.usecases.model.ContentItem

class PromoMediaFactory(val type: Int) : ContentModelMapper {

    override fun toPlaybackModel(clickIntents: PublishSubject<Any>) : AdapterDelegate<List<DiffItem>> = when (type) {
        0 -> PromoMediaDelegate(clickIntents)
        else -> SlideshowAdapterDelegate()
    }

    override fun toAnalyticsModel(item: ContentItem): DiffItem = when (type) {
        0 -> PromoItem(item as Promo)
        else -> SlideshowViewModel(item as Slideshow)
    }

    /**
     * Every input maps to Idle.INSTANCE, whatever its content.
     */
    override fun toMetadataModel(slideshow: ContentItem): Status = Idle.INSTANCE

    /**
     * This defers to the interface's default behaviour, which is built from the delegate chosen
     * above.
     */
    override fun toItems(clickIntents: PublishSubject<Any>): List<AdapterDelegate<List<DiffItem>>> = super.toItems(clickIntents)

}
