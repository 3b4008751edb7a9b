package app.media2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import app.deck.DeckPageChangeListener
import app.styles.AttributeIds
import app.textstyle.applyTextAppearance
import app.ui.binding.ViewTextProperty
import com.google.android.material.textview.MaterialTextView
import uk.co.quarator.solmevan.R

class MediaLayout(
    context: Context) : ConstraintLayout(context, null, R.attr.mediaLayoutStyle) {

    private val viewContainer: FrameLayout

    private val pageChangeListener = DeckPageChangeListener(this)

    var captionText : CharSequence? by ViewTextProperty {
        findCachedView(R.id.media_item_caption) as MaterialTextView
    }
    /**
     * Defaults to a no-op, so it can be invoked without a null check.
     */
    var onPageSelectedListener: (Boolean) -> Unit = NoOpBooleanCallback.NO_OP

    val mediaContainer: ViewGroup
        get() = viewContainer

    init {
        View.inflate(context, R.layout.cubit_media_layout, this)
        this.viewContainer = findCachedView(R.id.media_view_container) as FrameLayout

        val attrs = context.theme.obtainStyledAttributes(
            null,
            AttributeIds.buttonAttrs,
            R.attr.mediaLayoutStyle,
            R.style.MediaLayout
        )

        // Both dimensions are truncated toward zero when converted to whole pixels.
        val paddingBottom = this.resources.getDimension(R.dimen.cubit_view_padding_bottom).toInt()
        val marginRegular = this.resources.getDimension(R.dimen.cubit_media_item_margin).toInt()

        setPadding(marginRegular, 0, marginRegular, paddingBottom)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        val captionText = findCachedView(R.id.media_item_caption) as MaterialTextView
        captionText.applyTextAppearance(
            attrs,
            1,
            R.style.MediaTextAppearance_DefaultCaptionText
        )

        // Indices follow AttributeIds.buttonAttrs order: index 0 is used as the caption background
        // and index 1 as the caption text appearance.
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
        // The TypedArray must be recycled only after its last read.
        attrs.recycle()
    }

    private var pageChangeView: ViewPager? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Looked up again on each attach from the current parent chain, and stays null when no
        // ViewPager encloses this layout.
        pageChangeView = traverseViewHierarchyForType(parent)
        pageChangeView?.addOnPageChangeListener(pageChangeListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removing the listener on detach stops the ViewPager from calling this layout after it
        // leaves the window.
        pageChangeView?.removeOnPageChangeListener(pageChangeListener)
    }

    fun setVideoViewAspectRatio(aspectRatio: Float) {
        val viewContainer = findCachedView(R.id.media_view_container) as FrameLayout

        with(viewContainer.layoutParams) {
            (this as LayoutParams).dimensionRatio = "$aspectRatio:1"
        }
    }

    private var viewCache: HashMap<Int, View>? = null

    /**
     * Results are cached by id and never evicted. A missing id caches null, which reads as a miss,
     * so every lookup for it calls findViewById again.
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

    // Walks up the parent chain and returns the first enclosing ViewPager, if any.
    private tailrec fun traverseViewHierarchyForType(viewGroup: ViewParent?): ViewPager? {
        return when (viewGroup) {
            is ViewPager -> viewGroup
            null -> null
            else -> traverseViewHierarchyForType(viewGroup.parent)
        }
    }
}
