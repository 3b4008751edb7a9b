/*
 * Maps a provider id to a child view of an ImageItemLayout, looked up again on each invoke through
 * the layout's view cache. IMAGE_VIEW_PROVIDER yields the ImageView, and the caption id yields the
 * caption TextView. Every other id, including the badge, badge visibility and unknown values,
 * yields the badge TextView.
 */
package app.ui.imagelayout

import com.google.android.material.textview.MaterialTextView
import android.widget.ImageView
import uk.co.quarator.solmevan.R

internal const val IMAGE_VIEW_PROVIDER = 0
internal const val BADGE_TEXTVIEW_PROVIDER = 1
internal const val BADGE_VISIBILITY_TEXTVIEW_PROVIDER = 2
internal const val CAPTION_TEXTVIEW_PROVIDER = 3

class ImageItemViewProvider(
  private val imageItemLayout: ImageItemLayout,
  private val viewProviderId: Int
) : (() -> Any?) {

  /**
   * Any id other than the caption constant falls through to the badge view.
   */
  private fun getTextView(): MaterialTextView? = when (viewProviderId) {
    CAPTION_TEXTVIEW_PROVIDER -> imageItemLayout.findCachedView(R.id.image_item_caption) as MaterialTextView?
    else -> imageItemLayout.findCachedView(R.id.image_item_badge) as MaterialTextView?
  }

  override operator fun invoke(): Any? = when (viewProviderId) {
    CAPTION_TEXTVIEW_PROVIDER -> getTextView()
    IMAGE_VIEW_PROVIDER -> imageItemLayout.findCachedView(R.id.image_item) as ImageView?
    BADGE_VISIBILITY_TEXTVIEW_PROVIDER -> getTextView()
    else -> getTextView()
  }
}
