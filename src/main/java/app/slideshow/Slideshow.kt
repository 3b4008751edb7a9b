/*
 * Titled list of slides exposed to the content model as a ContentItem.
 */
package app.slideshow

import uk.co.quarator.rubik.usecases.model.ContentItem

data class Slideshow(
    val title: String,
    val slides: List<Slide>,
) : ContentItem
