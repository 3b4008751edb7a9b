/*
 * An empty marker interface; implementers such as MultipleRendererPresentation share only this
 * common type.
 */
package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

@Keep
interface Presentation
