/*
 * Lays out a media cell as a ConstraintLayout holding a FrameLayout container for the player and a
 * caption text view. The constructor inflates the layout, then reads style attributes for the
 * caption's text appearance and optional background, and sets padding and layout params. Child
 * views are looked up through findCachedView, which remembers each findViewById result by id.
 */
package app.media2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.styles.AttributeIds
import app.util.GestureMatcher
import app.ui.binding.ViewTextProperty
import com.google.android.material.textview.MaterialTextView
import uk.co.quarator.solmevan.R

/**
 * The media cell's layout: the player's container at the media's aspect ratio and its caption.
 * Telling an enclosing ViewPager's page changes to onPageSelectedListener waits in
 * MediaLayoutRoles.kt (its listener, app.deck.DeckPageChangeListener's media role, exists nowhere).
 */
class MediaLayout(
    context: Context) : ConstraintLayout(context, null, R.attr.mediaLayoutStyle) {

    private val viewContainer: FrameLayout

    // Mode 1: the caption's text (hidden when empty).
    var captionText : CharSequence? by ViewTextProperty({
        findCachedView(R.id.media_item_caption) as MaterialTextView
    }, 1)
    var onPageSelectedListener: (Boolean) -> Unit = NoOpBooleanCallback.NO_OP

    val mediaContainer: ViewGroup
        get() = viewContainer

    /**
     * Inflation must come first, since every findCachedView call below needs the children it adds.
     */
    init {
        View.inflate(context, R.layout.cubit_media_layout, this)
        this.viewContainer = findCachedView(R.id.media_view_container) as FrameLayout

        // With a null AttributeSet, values come from the theme's mediaLayoutStyle, falling back to
        // R.style.MediaLayout; index 0 is read as the caption background and index 1 is passed to
        // applyTextAppearance.
        val attrs = context.theme.obtainStyledAttributes(
            null,
            AttributeIds.buttonAttrs,
            R.attr.mediaLayoutStyle,
            R.style.MediaLayout
        )

        val paddingBottom = this.resources.getDimension(R.dimen.cubit_view_padding_bottom).toInt()
        val marginRegular = this.resources.getDimension(R.dimen.cubit_media_item_margin).toInt()

        setPadding(marginRegular, 0, marginRegular, paddingBottom)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        val captionText = findCachedView(R.id.media_item_caption) as MaterialTextView
        GestureMatcher.applyTextAppearance(
            captionText,
            attrs,
            1,
            R.style.MediaTextAppearance_DefaultCaptionText
        )

        // The background is set only when the style supplies index 0; otherwise the caption keeps
        // its inflated background.
        if (attrs.hasValue(0)) {
            val captionBackground = (findCachedView(R.id.media_item_caption) as
                    MaterialTextView)
            captionBackground.setBackgroundResource(
                attrs.getResourceId(
                    0,
                    0
                )
            )
        }
        attrs.recycle()
    }

    /**
     * Sets the container's width:height ratio as a string, so 1.5f becomes "1.5:1".
     */
    fun setVideoViewAspectRatio(aspectRatio: Float) {
        val viewContainer = findCachedView(R.id.media_view_container) as FrameLayout

        with(viewContainer.layoutParams) {
            (this as LayoutParams).dimensionRatio = "$aspectRatio:1"
            // Reassigning the params makes the view request a new layout; only changing the field
            // would not.
            viewContainer.layoutParams = this
        }
    }

    private var viewCache: HashMap<Int, View>? = null

    /**
     * A null result is stored too, but get returns null for it, so a missing id is looked up again
     * on each call.
     */
    fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache =  HashMap()
        }
        val cachedView = viewCache?.get(resId)
        if (cachedView != null) {
            return cachedView
        }

        val newView = findViewById<View>(resId)
        viewCache!![resId] = newView
        return newView
    }
}
