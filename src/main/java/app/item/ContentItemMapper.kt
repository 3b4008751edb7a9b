/*
 * Turns rubik content items into cell view models and supplies a matching adapter delegate, with
 * one of three constructors fixing which item kind an instance handles. Each constructor sets
 * variant with two untyped dependencies, and every mapping method switches on variant and casts
 * them back, so a dependency's type must match its variant.
 */
package app.item

import android.content.Context
import android.view.View

import app.stream.ItemClickIntent as ClickAction
import app.intent.Active
import app.intent.Idle
import app.intent.Status

import app.content.ContentCardBadge
import app.content.ImageData

import app.imagecard.ImageItemAdapterDelegate

import app.markup.MarkupAdapter

import app.promo.PromoMediaDelegate

import io.reactivex.subjects.PublishSubject

import app.markup2.MarkupCellViewModel
import app.markup2.Candy
import app.markup2.Plain

import app.compat.AppUtils

import app.torteza.ContentModelMapper

import imaging.ImageTransformer

import mediaplayer.MediaPlayerController
import mediaplayer.MediaType

import media.MediaCellViewModel
import app.media.MediaType as SourceType

import content.item.ItemType

import imagecell.ImageCellViewModel

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import diff.DiffItem

import app.core.util.VariantHolder

import uk.co.quarator.rubik.usecases.model.ContentItem
import uk.co.quarator.rubik.usecases.model.Image
import uk.co.quarator.rubik.usecases.model.Markup
import uk.co.quarator.rubik.usecases.model.Media
import uk.co.quarator.rubik.usecases.model.NoWidth

import kotlin.NoWhenBranchMatchedException

/**
 * Maps content items to cell view models. [variant] selects the kind of item handled:
 * 0 for images, 1 for markup and 2 for media.
 */
class ContentItemMapper : ContentModelMapper {
    /**
     * Any value other than 0 or 1 falls to the media branches of the when expressions below.
     */
    val variant: Int
    /**
     * Holds a Context for images, a no-op one-argument function for markup or a
     * MediaPlayerController for media.
     */
    val viewDependency: Any
    /**
     * Holds an ImageTransformer for images and media, or a set of strings for markup.
     */
    val mappingDependency: Any

    constructor(imageTransformer: ImageTransformer, smpMediaPlayer: MediaPlayerController) {
        variant = 2
        mappingDependency = imageTransformer
        viewDependency = smpMediaPlayer
    }

    constructor() {
        variant = 1
        viewDependency = { _: Any? -> }
        // A markup item whose context is in this set, here only "heading", gets true as
        // MarkupCellViewModel's second argument.
        mappingDependency = setOf("heading")
    }

    constructor(context: Context, imageTransformer: ImageTransformer) {
        variant = 0
        viewDependency = context
        mappingDependency = imageTransformer
    }

    override fun toItems(clickIntents: PublishSubject<Any>) = super.toItems(clickIntents)

    /**
     * The unchecked cast is the function cast for MarkupAdapter; a dependency of the wrong type
     * throws ClassCastException here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun toPlaybackModel(clickIntents: PublishSubject<Any>): AdapterDelegate<List<DiffItem>> = when (variant) {
        0 -> ImageItemAdapterDelegate(viewDependency as Context, clickIntents)
        1 -> MarkupAdapter(clickIntents, viewDependency as (Any?) -> Unit)
        else -> PromoMediaDelegate(viewDependency as MediaPlayerController)
    }

    /**
     * Images and media give Idle, markup gives Active; the item is not read.
     */
    override fun toMetadataModel(item: ContentItem): Status = when (variant) {
        0 -> Idle.INSTANCE
        1 -> Active.INSTANCE
        else -> Idle.INSTANCE
    }

    /**
     * The safe cast yields null for an item of another kind, e.g. a Markup given to the image
     * mapper (variant 0) returns null, not an exception.
     */
    override fun toAnalyticsModel(item: ContentItem): DiffItem? = when (variant) {
        0 -> (item as? Image)?.toImageCellViewModel()
        1 -> (item as? Markup)?.toMarkupCellViewModel()
        else -> (item as? Media)?.toMediaCellViewModel()
    }

    private fun Image.toImageCellViewModel() =
            ImageCellViewModel(
                    ImageData(source.url, source.aspectRatio),
                    metadata?.caption,
                    metadata?.altText,
                    ContentCardBadge(
                            if (metadata?.copyrightText.isNullOrEmpty()) View.GONE else View.VISIBLE,
                            metadata?.copyrightText),
                    link?.let { ClickAction(ItemType.IMAGE, it) },
                    VariantHolder(mappingDependency as ImageTransformer, source.sizingMethod))

    /**
     * Empty text gives null, the same result as an item of the wrong kind.
     */
    private fun Markup.toMarkupCellViewModel(): MarkupCellViewModel? =
            if (text.isNotEmpty()) {
                MarkupCellViewModel(
                        when (markupType.ordinal) {
                            0 -> Candy(AppUtils.parseXml(text))
                            1, 2 -> Plain(text)
                            else -> throw NoWhenBranchMatchedException()
                        },
                        context in (mappingDependency as Set<*>)
                )
            } else null

    /**
     * Missing duration becomes 0, any non-VIDEO source counts as audio, and an item without an
     * image gets NoWidth sizing.
     */
    private fun Media.toMediaCellViewModel(): MediaCellViewModel =
            MediaCellViewModel(
                    source.id,
                    metadata?.title,
                    metadata?.caption,
                    image?.source?.url,
                    metadata?.guidanceMessage,
                    source.isLive,
                    source.duration ?: 0L,
                    metadata?.associatedContentUrl,
                    metadata?.allowAdvertising,
                    if (source.type == SourceType.VIDEO) MediaType.TYPE_VIDEO else MediaType.TYPE_AUDIO,
                    VariantHolder(mappingDependency as ImageTransformer, image?.source?.sizingMethod ?: NoWidth))
}
