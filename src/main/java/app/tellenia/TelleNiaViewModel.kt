/*
 * Holds an article page's state and converts each kind of parsed lesson block into the display
 * models the page renders. ArticleFetchListener calls the map functions on success and reportError
 * on failure. Each mapper returns a list. Content that cannot be shown throws
 * UnsupportedContentException, which the listener turns into an error state. linkTo opens
 * addresses matching the config's article recipe in the app and sends other addresses to a web
 * page.
 */
package app.tellenia

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.AuthFlow
import app.config2.SolmevanDailyConfigModel
import app.core3.ServiceFactory
import app.slideshow.Slide
import app.slideshow.Slideshow
import errors.UnsupportedContentException
import java.net.URLEncoder
import model.DestinationType
import model.MarkupStyle
import app.media.MediaType
import model.PresentationContext
import uk.co.quarator.solmevan.R
import uk.co.quarator.solmevan.tellenia.AudioBlock
import uk.co.quarator.solmevan.tellenia.ImageBlock
import uk.co.quarator.solmevan.tellenia.LegacyActivityBlock
import uk.co.quarator.solmevan.tellenia.PromoBlock
import uk.co.quarator.solmevan.tellenia.RiddleBlock
import uk.co.quarator.solmevan.tellenia.SlideshowBlock
import uk.co.quarator.solmevan.tellenia.TextBlock
import uk.co.quarator.solmevan.tellenia.TextList
import uk.co.quarator.solmevan.tellenia.TextMarkup
import uk.co.quarator.solmevan.tellenia.TextTable
import uk.co.quarator.solmevan.tellenia.VideoBlock
import uk.co.quarator.solmevan.tellenia.custom.promo.Promo
import uk.co.quarator.solmevan.tellenia.custom.table.Row
import uk.co.quarator.solmevan.tellenia.custom.table.Table
import uk.co.quarator.maf.stats.UserActionStatEvent
import uk.co.quarator.rubik.usecases.model.Destination
import uk.co.quarator.rubik.usecases.model.GalleryPresentation
import uk.co.quarator.rubik.usecases.model.Image
import uk.co.quarator.rubik.usecases.model.ImageMetadata
import uk.co.quarator.rubik.usecases.model.ImageSource
import uk.co.quarator.rubik.usecases.model.Link
import uk.co.quarator.rubik.usecases.model.Markup
import uk.co.quarator.rubik.usecases.model.Media
import uk.co.quarator.rubik.usecases.model.MediaMetadata
import uk.co.quarator.rubik.usecases.model.MediaSource
import uk.co.quarator.rubik.usecases.model.SingleRendererPresentation
import uk.co.quarator.rubik.usecases.model.WebPresentation
import uk.co.quarator.rubik.usecases.model.WidthMultipleOf

class TelleNiaViewModel(
    val client: AuthFlow,
    val requestParams: IntArray,
    private val config: SolmevanDailyConfigModel?,
) : ViewModel() {

    /**
     * Starts as DefaultNavItem.instance; the fetch listener moves it to HandlerNavItem.instance
     * once content is set, and reportError moves it to an ErroredState.
     */
    val uiState = MutableLiveData<Any>().apply { value = DefaultNavItem.instance }
    val headline = MutableLiveData<String>()
    val contentItems = MutableLiveData<List<Any>>()

    // The article the page last asked for, kept across the page's view being made anew.
    var articleId: String? = null

    val itemBuilders = populateItemBuilders()
    private var baseUrl = ""

    /**
     * Registers UrlRouter among the factory's creators and ArticleScreenLauncher among its
     * instances; the casts rely on those lists being mutable at run time. onCleared empties the
     * same two lists.
     */
    private fun populateItemBuilders(): ServiceFactory {
        val serviceFactory = ServiceFactory(11)
        (serviceFactory.creators as MutableList<Any>).add(UrlRouter)
        (serviceFactory.instances as MutableList<Any>).add(ArticleScreenLauncher)
        return serviceFactory
    }

    public override fun onCleared() {
        (itemBuilders.creators as MutableList<*>).clear()
        (itemBuilders.instances as MutableList<*>).clear()
    }

    /**
     * Gives one audio Media item: the pid is the source, and the image URL goes through toImageUrl
     * for the accompanying image.
     */
    fun mapAudioBlock(block: AudioBlock) = listOf(
        Media(
            MediaSource(
                block.details.pid,
                MediaType.AUDIO,
                false,
                false,
            ),
            Image(
                ImageSource(
                    block.details.imageUrl.toImageUrl(),
                    WidthMultipleOf("\$width", 16),
                ),
            ),
            MediaMetadata(
                caption = block.details.caption,
            ),
        ),
    )

    fun mapImageBlock(block: ImageBlock) = listOf(
        Image(
            ImageSource(
                block.details.imageUrl.toImageUrl(),
                WidthMultipleOf("\$width", 16, max = 1920),
                block.details.aspectRatio.toFloat(),
            ),
            metadata = ImageMetadata(
                caption = block.details.caption,
                copyrightText = block.details.copyright,
                altText = block.details.alt,
            ),
        ),
    )

    /**
     * Builds an activity launch address from toyboxId and activityId and wraps it in a single
     * untitled Promo that opens the address as a web page.
     */
    fun mapLegacyActivityBlock(block: LegacyActivityBlock): List<Any> {
        // Every activity URL ends with this suffix: a fixed percent-encoded exit address, then
        // configUrl URL-encoded as UTF-8, so its slashes and colons stay inside one path segment.
        val exitUrl = "/exitGameUrl/https%3A%2F%2Fclosemessage.example/configUrl/".plus(
            URLEncoder.encode(block.details.configUrl, "utf-8"),
        )

        // There are three shapes. The five listed ids put toyboxId in the path and activityId
        // after "/zid/". The next three put activityId where toyboxId would go and add no trailing
        // id segment. Any other id puts activityId after "/qid/".
        val urlString = when (block.details.toyboxId) {
            "activity-interactive-graphic",
            "activity-digital-building-blocks",
            "activity-highlighting",
            "activity-simple-sorting",
            "activity-free-text",
            -> "https://activities.example/activities/id/".plus(
                block.details.toyboxId,
            ).plus("/palette/colour-palette-7/language/en-GB/project/blocks-solmevan/zid/")
                .plus(block.details.activityId).plus(exitUrl)

            "activity-open-games",
            "activity-scrubbable",
            "activity-hotspots",
            -> "https://activities.example/activities/id/".plus(
                block.details.activityId,
            ).plus("/palette/colour-palette-7/language/en-GB/project/blocks-solmevan").plus(
                exitUrl,
            )

            else -> "https://activities.example/activities/id/".plus(
                block.details.toyboxId,
            ).plus("/palette/colour-palette-7/language/en-GB/project/blocks-solmevan/qid/").plus(
                block.details.activityId,
            ).plus(exitUrl)
        }

        return listOf(
            Promo(
                title = "",
                description = "",
                link = Link(
                    listOf(
                        Destination(DestinationType.HTML, urlString, baseUrl, WebPresentation(PresentationContext.BBC)),
                    ),
                ),
                image = block.details.posterImageUrl?.let {
                    // With no poster URL the image stays null, and only the placeholder drawable
                    // set below remains.
                    Image(
                        ImageSource(
                            it.toImageUrl(),
                            WidthMultipleOf("\$width", 16),
                        ),
                    )
                },
                isExternalUrl = false,
                drawableResourceId = R.drawable.daily_lesson_index_placeholder,
            ),
        )
    }

    fun mapPromoBlock(block: PromoBlock): List<Any> {
        val ws = WebPresentation(
            when (block.details.isExternalUrl) {
                true -> PresentationContext.EXTERNAL
                false -> PresentationContext.BBC
            },
        )

        // Promos whose URL contains "/obnovo" yield no item and vanish when the lists are
        // flattened.
        if (block.details.url.contains("/obnovo")) {
            return emptyList()
        }

        // linkTo turns an article address into an in-app link; for any other address, the web
        // context chosen from isExternalUrl applies.
        return listOf(
            Promo(
                title = block.details.title,
                description = block.details.description,
                link = linkTo(block.details.url, ws.contentSource),
                image = Image(
                    ImageSource(
                        block.details.imageUrl.toImageUrl(),
                        WidthMultipleOf("\$width", 16, max = 1920),
                        block.details.aspectRatio.toFloat(),
                    ),
                ),
                isExternalUrl = block.details.isExternalUrl,
            ),
        )
    }

    /**
     * The link to an address. An article's address (the config's articleURLRecipe with the
     * article's id in place of {articleID}) leads to that article of the app's article service,
     * shown in the app: on its own, or, with a fragment ("#" and the id of one of its image blocks
     * or slideshow slides), in its gallery at that image. Any other address is a web page, of the
     * service's own or outside it as [context] says.
     */
    fun linkTo(url: String, context: PresentationContext = PresentationContext.BBC): Link {
        // Splitting on the placeholder gives a prefix and a suffix. With no config, or a recipe
        // without exactly one placeholder, nothing matches and every URL becomes a web link.
        val recipe = config?.articleURLRecipe?.split("{articleID}")
        // Matching ignores any fragment, while the full URL, fragment included, goes into the
        // Destination.
        val address = url.substringBefore('#')
        // The length test keeps the id between prefix and suffix non-empty. Example: recipe
        // "a/{articleID}.x" splits into "a/" and ".x". For "a/42.x#p7", the address "a/42.x" has
        // length 6, which is greater than 4, so the id is "42" and itemId is "p7", and a
        // GalleryPresentation opens at "p7".
        if (recipe != null && recipe.size == 2 && address.length > recipe[0].length + recipe[1].length &&
            address.startsWith(recipe[0]) && address.endsWith(recipe[1])
        ) {
            val id = address.substring(recipe[0].length, address.length - recipe[1].length)
            val itemId = url.substringAfter('#', "")
            val presentation = if (itemId.isEmpty()) SingleRendererPresentation(false) else GalleryPresentation(itemId)
            return Link(listOf(Destination(DestinationType.TREVOR, url, id, presentation)))
        }
        return Link(listOf(Destination(DestinationType.HTML, url, baseUrl, WebPresentation(context))))
    }

    /**
     * A riddle becomes a Promo with no description or image that opens its URL, forced to https,
     * as a web page, with the riddle placeholder drawable.
     */
    fun mapRiddleBlock(block: RiddleBlock) = listOf(
        Promo(
            title = block.details.title,
            description = "",
            link = Link(
                listOf(
                    Destination(
                        DestinationType.HTML,
                        block.details.url.toAbsoluteUrl(),
                        baseUrl,
                        WebPresentation(PresentationContext.BBC),
                    ),
                ),
            ),
            image = null,
            isExternalUrl = false,
            drawableResourceId = R.drawable.riddle_placeholder,
        ),
    )

    fun mapSlideshowBlock(block: SlideshowBlock) = listOf(
        Slideshow(
            title = block.details.title,
            slides = block.details.slides.map {
                Slide(
                    it.title,
                    it.caption,
                    it.imageUrl.toImageUrl(),
                )
            },
        ),
    )

    /**
     * Yields one item per content entry rather than one per block, so a single text block can fill
     * several rows; any unrecognised entry aborts the whole article.
     */
    fun mapTextBlock(block: TextBlock) = block.details.content.map {
        when (it) {
            is TextMarkup -> Markup(
                it.value.sanitizeMarkup(),
                "paragraph",
                MarkupStyle.CANDY,
            )
            is TextTable -> Table(
                it.rows.map { row ->
                    Row(row.type, row.cells.map { cell ->
                        Markup(when (row.type == "tableHead") {
                            // Cells of rows typed "tableHead" are wrapped in bold after
                            // sanitizing; the row type itself is passed on to Row.
                            true -> "<bold>" + cell.sanitizeMarkup() + "</bold>"
                            false -> cell.sanitizeMarkup()
                        }, "", MarkupStyle.CANDY)
                    })
                }
            )
            is TextList -> Markup(it.items.joinToString("", "<list type=\"" + when (it.ordered) {
                // Items are joined with no separator inside one list tag: ordered items "x" and
                // "y" give <list type="ordered">xy</list>, which is then sanitized as a whole.
                true -> "ordered"
                false -> "unordered"
            } + "\">", "</list>").sanitizeMarkup(), "paragraph", MarkupStyle.CANDY)
            // UnknownTextContent and any other entry type
            else -> throw UnsupportedContentException()
        }
    }

    fun mapVideoBlock(block: VideoBlock) = listOf(
        Media(
            MediaSource(
                block.details.vpid,
                MediaType.VIDEO,
                false,
                false,
            ),
            Image(
                ImageSource(block.details.holdingImage.toImageUrl(), WidthMultipleOf("\$width", 16)),
            ),
            metadata = MediaMetadata(caption = block.details.caption),
        ),
    )

    private fun String.toAbsoluteUrl() = replace("http://", "https://").let {
        if (!it.startsWith("https://")) "https://${it}" else it
    }

    /**
     * Replaces the literal "$recipe" token with "$widthxn", switches two specific .jpg names to
     * .png, and then makes the URL absolute.
     */
    private fun String.toImageUrl() = replace("\$recipe", "\$widthxn")
        .replace("p042ypty.jpg", "p042ypty.png")
        .replace("p053mq5r.jpg", "p053mq5r.png")
        .toAbsoluteUrl()

    /**
     * Maps <mark> to <bold> and <break/> to a newline, then rejects unsupported markup.
     */
    private fun String.sanitizeMarkup(): String {
        val markup = replace("<mark>", "<bold>").replace("</mark>", "</bold>")
            .replace("<break/>", "\n")

        // Speech and equation markup is not supported.
        if (markup.findAnyOf(listOf("<speech", "<equation", "<tex")) != null) {
            // The search matches these as plain substrings anywhere in the text; the throw reaches
            // the fetch listener's catch, so one such fragment fails the whole article.
            throw UnsupportedContentException()
        }

        return markup
    }

    /**
     * Fills the recipe with the id to get the article's web address (null without config), puts
     * the page in ErroredState with it, and announces an "error" stat event whose label carries
     * the id.
     */
    fun reportError(articleId: String) {
        val articleUrl = config?.articleURLRecipe?.replace("{articleID}", articleId)
        uiState.value = ErroredState(articleUrl)
        UserActionStatEvent.event(
            "error",
            "telleNiaArticleError articleId_$articleId",
            HashMap(),
        ).announce()
    }
}
