/*
 * Presentation model that carries only the source of the content it shows.
 */
package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep
import model.PresentationContext as ContentSource

@Keep
data class WebPresentation(val contentSource: ContentSource) : Presentation
