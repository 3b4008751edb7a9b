/*
 * A card view that inflates a layout chosen by a styled attribute into itself, looks up its title,
 * subtitle, image, link, info and badge children, and then applies the remaining styled values
 * through its own public setters. Title, image and link are used without null checks, so the
 * inflated layout must contain them. The other children may be missing, and their setters then do
 * nothing. Showing or hiding the link also shows or hides the info divider. A font scale above 1
 * lowers the title's multi-line limits.
 */
package uk.co.quarator.cubit.view.contentCard

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat as ContextColors
import frame.BaseFrameLayout
import app.styles.AttributeIds
import uk.co.quarator.solmevan.R

class ContentCardLayout : BaseFrameLayout {
    /**
     * The setters use this without a null check, so the inflated layout must contain this id.
     */
    private val titleView: TextView
    private val subtitleView: TextView?
    val imageView: ImageView
    val linkView: TextView
    /**
     * These are nullable because a layout may leave them out, and each setter skips them when
     * absent.
     */
    private val infoDivider: View?
    private val infoView: TextView?
    private val orderedBadgeView: TextView?
    private val badgeView: View?
    private val badgeTextView: TextView?
    private val badgeIconView: ImageView?
    val placeholder: Drawable?

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, R.attr.contentCardLayoutStyle) {
        // The numeric indices passed to the getters below are positions in
        // AttributeIds.toolbarAttrs, with contentCardLayoutStyle as the default style attribute
        // and ContentCardLayout as the fallback style.
        val a = context.theme.obtainStyledAttributes(attrs, AttributeIds.toolbarAttrs, R.attr.contentCardLayoutStyle, R.style.ContentCardLayout)
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        // Falls back to the small horizontal promo card layout when the attribute is unset.
        val contentCardResourceId = a.getResourceId(14, R.layout.cubit_item_small_horizontal_promo_card)
        // Passing this as root attaches the inflated views directly to this card, so findViewById
        // below can find them.
        LayoutInflater.from(context).inflate(contentCardResourceId, this)
        titleView = findViewById(R.id.content_card_title)
        subtitleView = findViewById(R.id.content_card_subtitle)
        imageView = findViewById(R.id.content_card_image)
        linkView = findViewById(R.id.content_card_link)
        infoDivider = findViewById(R.id.content_card_info_divider)
        infoView = findViewById(R.id.content_card_info)
        orderedBadgeView = findViewById(R.id.content_card_ordered_badge)
        badgeView = findViewById(R.id.content_card_badge)
        badgeTextView = findViewById(R.id.content_card_badge_text)
        badgeIconView = findViewById(R.id.content_card_badge_icon)
        val resources = resources
        val fontScale = resources.configuration.fontScale
        if (fontScale > 1) {
            if (titleView.minLines > 1) {
                // Line limits are divided by the scale and truncated: at scale 1.3, maxLines 3
                // becomes 2 and minLines 2 becomes 1. Limits of 1 are left as they are.
                titleView.minLines = (titleView.minLines / resources.configuration.fontScale).toInt()
            }
            if (titleView.maxLines > 1) {
                titleView.maxLines = (titleView.maxLines / resources.configuration.fontScale).toInt()
            }
        }
        // Each value passes through a public setter, so the null checks and link visibility rules
        // apply. Sizes default to 0 px and colors to transparent when unset.
        setTitleText(a.getString(23))
        setTitleTextSize(a.getDimension(25, 0f))
        setTitleTextColor(a.getColor(24, Color.TRANSPARENT))
        setSubtitleText(a.getString(20))
        setSubtitleTextSize(a.getDimension(22, 0f))
        setSubtitleTextColor(a.getColor(21, Color.TRANSPARENT))
        setLinkText(a.getString(15))
        setLinkTextSize(a.getDimension(17, 0f))
        setLinkTextColor(a.getColor(16, Color.TRANSPARENT))
        setInfoText(a.getString(11))
        setInfoTextSize(a.getDimension(13, 0f))
        setInfoTextColor(a.getColor(12, Color.TRANSPARENT))
        // The placeholder is only stored here and is not set on imageView.
        placeholder = a.getDrawable(10)
        // The badge stays GONE unless the attribute says otherwise.
        setBadgeVisibility(a.getInt(6, View.GONE))
        setBadgeText(a.getString(3))
        setBadgeIcon(a.getDrawable(1))
        setBadgeTextSize(a.getDimension(5, 0f))
        setBadgeTextColor(a.getColor(4, Color.TRANSPARENT))
        setBadgeBackgroundColor(a.getColor(0, Color.TRANSPARENT))
        setBadgeTextStyle(a.getInt(2, Typeface.NORMAL))
        setOrderedBadgeVisibility(a.getInt(19, View.GONE))
        setOrderedBadgeText(a.getString(18))
        // This reads index 25, the same index used for the title text size.
        setOrderedBadgeTextSize(a.getDimension(25, 0f))
        // This must come after the last read from the TypedArray.
        a.recycle()
    }

    /**
     * Children added without their own params get full width and wrap-content height.
     */
    override fun generateDefaultLayoutParams(): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
    }

    fun setTitleText(@StringRes id: Int) {
        // Each string resource overload resolves the string and delegates to its CharSequence
        // overload.
        setTitleText(getContext().getString(id))
    }

    fun setTitleText(text: CharSequence?) {
        titleView.text = text
    }

    fun setTitleTextSize(size: Float) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    fun setTitleTextColor(@ColorInt color: Int) {
        titleView.setTextColor(color)
    }

    fun setSubtitleText(@StringRes id: Int) {
        setSubtitleText(getContext().getString(id))
    }

    fun setSubtitleText(text: CharSequence?) {
        if (subtitleView != null) {
            subtitleView.text = text
        }
    }

    fun setSubtitleTextSize(size: Float) {
        if (subtitleView != null) {
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        }
    }

    fun setSubtitleTextColor(@ColorInt color: Int) {
        if (subtitleView != null) {
            subtitleView.setTextColor(color)
        }
    }

    fun setBadgeVisibility(visibility: Int) {
        if (badgeView != null) {
            badgeView.visibility = visibility
        }
    }

    fun setBadgeText(@StringRes id: Int) {
        setBadgeText(getContext().getString(id))
    }

    /**
     * Nothing happens when the layout has no badge text view.
     */
    fun setBadgeText(text: CharSequence?) {
        if (badgeTextView != null) {
            badgeTextView.text = text
        }
    }

    fun setBadgeIcon(@DrawableRes id: Int) {
        setBadgeIcon(ContextColors.getDrawable(getContext(), id))
    }


    fun setBadgeIcon(drawable: Drawable?) {
        if (badgeIconView != null) {
            badgeIconView.setImageDrawable(drawable)
        }
    }

    fun setBadgeTextStyle(style: Int) {
        if (badgeTextView != null) {
            // A null typeface with a style makes TextView pick the default typeface for that
            // style, for example Typeface.BOLD.
            badgeTextView.setTypeface(null, style)
        }
    }

    fun setBadgeTextSize(size: Float) {
        if (badgeTextView != null) {
            badgeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        }
    }

    fun setBadgeTextColor(@ColorInt color: Int) {
        if (badgeTextView != null) {
            badgeTextView.setTextColor(color)
        }
    }

    fun setBadgeBackgroundColor(@ColorInt color: Int) {
        if (badgeView != null) {
            badgeView.setBackgroundColor(color)
        }
    }

    fun setLinkText(@StringRes id: Int) {
        setLinkText(getContext().getString(id))
    }

    fun setLinkText(text: CharSequence?) {
        // Null or empty text hides both the link and the info divider. Otherwise the text is set
        // and both are shown, so the divider follows the link rather than the info text.
        if (text.isNullOrEmpty()) {
            linkView.visibility = GONE
            infoDivider?.visibility = GONE
        } else {
            linkView.text = text
            linkView.visibility = VISIBLE
            infoDivider?.visibility = VISIBLE
        }
    }

    fun setLinkTextSize(size: Float) {
        linkView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    fun setLinkTextColor(@ColorInt color: Int) {
        linkView.setTextColor(color)
    }

    fun setInfoText(@StringRes id: Int) {
        setInfoText(getContext().getString(id))
    }

    fun setInfoText(text: CharSequence?) {
        // The safe call skips layouts without an info view, and the same applies to the setters
        // below.
        infoView?.apply { setText(text) }
    }

    fun setInfoTextSize(size: Float) {
        infoView?.apply { setTextSize(TypedValue.COMPLEX_UNIT_PX, size) }
    }

    fun setInfoTextColor(@ColorInt color: Int) {
        infoView?.apply { setTextColor(color) }
    }

    fun setInfoTextDescription(contentDescription: String) {
        // Sets the accessibility description read for the info text.
        infoView?.apply { setContentDescription(contentDescription) }
    }

    fun setOrderedBadgeText(@StringRes id: Int) {
        setOrderedBadgeText(getContext().getString(id))
    }

    fun setOrderedBadgeText(text: CharSequence?) {
        orderedBadgeView?.apply { setText(text) }
    }

    fun setOrderedBadgeVisibility(visibility: Int) {
        orderedBadgeView?.apply { setVisibility(visibility) }
    }

    fun setOrderedBadgeTextSize(size: Float) {
        orderedBadgeView?.apply { setTextSize(TypedValue.COMPLEX_UNIT_PX, size) }
    }
}
