package imagecell

import app.content.ContentCardBadge
import app.content.ImageData
import app.core.util.VariantHolder
import app.stream.ItemClickIntent as ClickAction
import app.intent.StatusBase

/**
 * The image cell of a lesson article: the image, its caption, alternative text and copyright
 * badge, what a tap does (null when the image links nowhere), and the image's URL sizing
 * (VariantHolder's image-sizing kind).
 */
data class ImageCellViewModel(
    val image: ImageData,
    val caption: String?,
    val altText: String?,
    val badge: ContentCardBadge,
    val clickAction: ClickAction?,
    val imageUrlResolver: VariantHolder,
) : StatusBase()
