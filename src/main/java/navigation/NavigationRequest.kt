package navigation

import content.item.ItemType
import payloads.Payload
import uk.co.quarator.rubik.usecases.model.Tracker

/**
 * A tapped article link on its way to a screen: the kind of item tapped, the article it was tapped
 * in and where it leads.
 */
data class NavigationRequest(val clickSource: ItemType, val source: ContentItem, val payload: Payload)

/** An article's linked articles (a pager's pages, by id) and its title. */
data class ItemExtras(val linkedIds: List<String>?, val title: String?)

/** An article, shown in the article pager among its linked articles when it has them. */
data class ContentItem(val id: String, val trackers: List<Tracker>, val extras: ItemExtras) : Payload

/** An article shown on its own. */
data class SingleRendererItem(val id: String, val trackers: List<Tracker>) : Payload

/** An article's images full screen, opened at the image or slide [itemId]. */
data class GalleryItem(val id: String, val itemId: String) : Payload

/** An article's images as a grid. */
data class GridGalleryItem(val id: String, val itemId: String?) : Payload

/** A video. */
data class VideoItem(val id: String, val trackers: List<Tracker>, val startPosition: Long?) : Payload

/** The videos of the day. */
data class VideosOfTheDayItem(val id: String, val trackers: List<Tracker>) : Payload

/** A web page of the service's own. */
data class WebLink(val url: String) : Payload

/** A web page outside the service. */
data class WebDocument(val url: String) : Payload
