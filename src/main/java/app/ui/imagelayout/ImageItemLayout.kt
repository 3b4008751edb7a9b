/*
 * Compound view that inflates an image, caption and badge layout and exposes them through
 * delegated properties backed by ImageItemViewProvider. All child lookups go through
 * findCachedView, which memoises findViewById per id. Construction reads themed attributes from
 * AttributeIds.chipAttrs to style the caption and badge text and to set the badge visibility. It
 * also sets the caption background when the theme provides one. The setters below then let callers
 * override the caption colours.
 */
package app.ui.imagelayout

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.styles.AttributeIds
import app.ui.binding.ViewTextProperty
import app.ui.delegates.ViewDelegate
import app.util.GestureMatcher
import com.google.android.material.textview.MaterialTextView
import uk.co.quarator.solmevan.R

class ImageItemLayout(context: Context) :
  ConstraintLayout(context, null, R.attr.imageLayoutStyle) {

  private val captionDelegate: ViewTextProperty =
    ViewTextProperty(ImageItemViewProvider(this, CAPTION_TEXTVIEW_PROVIDER), 1)

  var captionText: CharSequence? by captionDelegate

  private val altTextDelegate: ViewTextProperty =
    ViewTextProperty(ImageItemViewProvider(this, IMAGE_VIEW_PROVIDER), 0)

  var altText: CharSequence? by altTextDelegate

  /**
   * BADGE_VISIBILITY_TEXTVIEW_PROVIDER resolves to the same badge TextView that badgeText uses.
   */
  private val badgeVisibilityDelegate: ViewDelegate =
    ViewDelegate(ImageItemViewProvider(this, BADGE_VISIBILITY_TEXTVIEW_PROVIDER), 1)

  var badgeVisibility: Int by badgeVisibilityDelegate

  private val badgeTextDelegate: ViewDelegate =
    ViewDelegate(ImageItemViewProvider(this, BADGE_TEXTVIEW_PROVIDER), 0)

  var badgeText: CharSequence? by badgeTextDelegate

  var imageView: ImageView
  private var viewCache: HashMap<Int, View>? = null

  /**
   * The cache is created on first use. A miss calls findViewById and stores the result. A stored
   * null reads back as a miss, so an id that is not found is searched again on every call.
   */
  fun findCachedView(id: Int): View? {
    if (viewCache == null) {
      viewCache = HashMap()
    }

    var view = viewCache!![id]
    if (view == null) {
      view = findViewById(id)
      viewCache!![id] = view
    }

    return view
  }

  init {
    // Inflation must come first so findCachedView has children to find.
    inflate(context, R.layout.cubit_image_layout, this)
    imageView = findCachedView(R.id.image_item) as ImageView
    // Only bottom padding is set, truncated to whole pixels by toInt.
    setPadding(0, 0, 0, resources.getDimension(R.dimen.cubit_view_padding_bottom).toInt())
    layoutParams = ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT
    )

    // No AttributeSet is passed, so values come only from the imageLayoutStyle theme attribute,
    // falling back to the ImageLayout style.
    val a = context.theme.obtainStyledAttributes(
      null,
      AttributeIds.chipAttrs, R.attr.imageLayoutStyle, R.style.ImageLayout
    )

    // The indexes below point into AttributeIds.chipAttrs
    val captionView = findCachedView(R.id.image_item_caption) as MaterialTextView
    // Index 3 is the caption text appearance; DefaultCaptionText is the fallback.
    GestureMatcher.applyTextAppearance(
      captionView, a, 3,
      R.style.ImageTextAppearance_DefaultCaptionText
    )

    val badgeView = findCachedView(R.id.image_item_badge) as MaterialTextView
    GestureMatcher.applyTextAppearance(
      badgeView, a, 0,
      R.style.ImageTextAppearance_DefaultBadgeText
    )

    val visibilityView = findCachedView(R.id.image_item_badge) as MaterialTextView
    // The badge stays GONE unless the theme supplies index 1.
    val visibility = a.getInt(1, View.GONE)
    visibilityView.visibility = visibility

    // The caption background changes only when index 2 is present; otherwise the inflated
    // background stays.
    if (a.hasValue(2)) {
      val background = a.getResourceId(2, 0)
      val storyCaptionView = findCachedView(R.id.image_item_caption) as MaterialTextView
      storyCaptionView.setBackgroundResource(background)
    }

    // The TypedArray is recycled after its last read.
    a.recycle()
  }

  /**
   * Replaces any background resource applied from the theme during construction.
   */
  fun setCaptionBackground(color: Int) {
    val storyCaptionView = findCachedView(R.id.image_item_caption) as MaterialTextView
    storyCaptionView.setBackgroundColor(color)
  }

  fun setCaptionTextColour(color: Int) {
    val storyCaptionView = findCachedView(R.id.image_item_caption) as MaterialTextView
    storyCaptionView.setTextColor(color)
  }
}
