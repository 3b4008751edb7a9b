/*
 * A Presentation that carries a share flag and an ordered list of Link values.
 */
package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

@Keep
data class MultipleRendererPresentation(
  val canShare: Boolean,
  val rendererLinks: List<Link>
) : Presentation
