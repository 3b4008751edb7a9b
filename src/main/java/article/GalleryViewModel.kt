package article

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cards.ImageCard
import parsing.NegativePageSpec
import uk.co.quarator.maf.services.datafetching.DataFetcher
import uk.co.quarator.solmevan.tellenia.ImageBlock
import uk.co.quarator.solmevan.tellenia.SlideshowBlock

/**
 * The full-screen gallery's state: the article's images in article order (its image blocks and
 * its slideshows' slides) and the page the gallery was last left on.
 */
class GalleryViewModel : ViewModel() {

    val images = MutableLiveData<List<ImageCard>>()
    var articleId: String? = null
    var position: Int? = null

    /** Reads the fetched article's images; an article that cannot be read gives no images. */
    fun fetchListener() = object : DataFetcher.DataFetcherListener {
        override fun success(bytes: ByteArray) {
            images.value = try {
                NegativePageSpec.parse(bytes).blocksGrid.flatten().flatMap { block ->
                    when (block) {
                        is ImageBlock -> listOf(ImageCard(block.id, block.details.imageUrl.toImageUrl(), block.details.caption))
                        is SlideshowBlock -> block.details.slides.map { ImageCard(it.pid, it.imageUrl.toImageUrl(), it.title) }
                        else -> emptyList()
                    }
                }
            } catch (e: Exception) {
                emptyList()
            }
        }

        override fun failed() {
            images.value = emptyList()
        }
    }

    // The article's image recipe at the gallery's full width, as an https address.
    private fun String.toImageUrl() = replace("\$recipe", "1024xn").replace("http://", "https://")
        .let { if (!it.startsWith("https://")) "https://$it" else it }
}
