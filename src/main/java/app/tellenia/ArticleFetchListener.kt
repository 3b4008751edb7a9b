/*
 * Turns a fetched article's bytes into view-model state: the bytes are parsed into a lesson, and
 * its grid of blocks is mapped through the view model's mappers into one flat list of display
 * items. The headline, items and page state are then published. Any failure in fetching, parsing
 * or mapping ends in the view model's error report for this listener's article.
 */
package app.tellenia

import errors.UnsupportedContentException
import parsing.NegativePageSpec
import uk.co.quarator.solmevan.tellenia.AudioBlock
import uk.co.quarator.solmevan.tellenia.ImageBlock
import uk.co.quarator.solmevan.tellenia.LegacyActivityBlock
import uk.co.quarator.solmevan.tellenia.PromoBlock
import uk.co.quarator.solmevan.tellenia.RiddleBlock
import uk.co.quarator.solmevan.tellenia.SlideshowBlock
import uk.co.quarator.solmevan.tellenia.TextBlock
import uk.co.quarator.solmevan.tellenia.VideoBlock
import uk.co.quarator.maf.services.datafetching.DataFetcher

class ArticleFetchListener(
    private val viewModel: TelleNiaViewModel,
    private val articleId: String,
) : DataFetcher.DataFetcherListener {

    override fun failed() = viewModel.reportError(articleId)

    override fun success(bytes: ByteArray) = with(viewModel) {
        try {
            val lesson = NegativePageSpec.parse(bytes)

            // Each mapper returns a list, because a text block may give several items and a
            // filtered promo gives none, so the mapped lists are flattened again.
            val items = lesson.blocksGrid.flatten().mapNotNull {
                when (it) {
                    is TextBlock -> mapTextBlock(it)
                    is ImageBlock -> mapImageBlock(it)
                    is PromoBlock -> mapPromoBlock(it)
                    is RiddleBlock -> mapRiddleBlock(it)
                    is SlideshowBlock -> mapSlideshowBlock(it)
                    is VideoBlock -> mapVideoBlock(it)
                    is AudioBlock -> mapAudioBlock(it)
                    is LegacyActivityBlock -> mapLegacyActivityBlock(it)
                    // UnknownBlock and any other block type
                    else -> throw UnsupportedContentException()
                }
            }.flatten()

            // This is reached only if every block mapped, so a partly mapped article is never
            // published; the page state switches after the content is set.
            headline.value = lesson.headline
            contentItems.value = items
            uiState.value = HandlerNavItem.instance
        } catch (e: Exception) {
            // The article this listener was made for (the view model's articleId is the page's).
            reportError(this@ArticleFetchListener.articleId)
        }
    }
}
