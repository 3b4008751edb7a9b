/*
 * A promo content item with title, description, link, optional image, an external-URL flag and an
 * optional drawable resource id that defaults to null.
 */
package uk.co.quarator.solmevan.tellenia.custom.promo

import androidx.annotation.Keep
import uk.co.quarator.rubik.usecases.model.ContentItem
import uk.co.quarator.rubik.usecases.model.Image
import uk.co.quarator.rubik.usecases.model.Link

@Keep
data class Promo(
    val title: String,
    val description: String,
    val link: Link,
    val image: Image?,
    val isExternalUrl: Boolean,
    val drawableResourceId: Int? = null
) : ContentItem
