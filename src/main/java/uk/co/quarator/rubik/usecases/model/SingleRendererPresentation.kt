package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

/**
 * Presentation of a single renderer.
 *
 * @property canShare whether the page can be shared
 */
@Keep
data class SingleRendererPresentation(val canShare: Boolean) : Presentation
