/*
 * A card that shows an optional info line, a video count and an image, with an inner layout that a
 * styled attribute can swap. It hands two image views to an ImageViewTransitioner, which is
 * started while the card is attached to a window and stopped when it is detached.
 */
package uk.co.quarator.cubit.view.videoPackage

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import card.CardLayout
import app.styles.AttributeIds
import uk.co.quarator.solmevan.R

class VideoPackageLayout(context: Context, attrs: AttributeSet?) : CardLayout(context, attrs, R.attr.videoPackageLayoutStyle) {
    private val infoView: TextView
    private val countView: TextView
    val imageView: ImageView

    /**
     * This is assigned in init, so it is always set before the attach and detach callbacks run.
     */
    private lateinit var transitioner: ImageViewTransitioner

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        transitioner.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        transitioner.stop()
    }

    init {
        val typedArray = context.theme.obtainStyledAttributes(attrs, AttributeIds.videoPackageLayout, R.attr.videoPackageLayoutStyle, R.style.VideoPackageLayout)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Index 1 chooses the inner layout, and the promo card is the default; any replacement
        // must contain the four view ids looked up below.
        val layoutId = typedArray.getResourceId(1, R.layout.cubit_item_video_package_promo_card)
        LayoutInflater.from(context).inflate(layoutId, this)
        infoView = findViewById(R.id.video_package_info)
        countView = findViewById(R.id.video_package_count)
        imageView = findViewById(R.id.video_package_image)
        val imageView2: ImageView = findViewById(R.id.video_package_image2)
        transitioner = ImageViewTransitioner(imageView, imageView2)

        // A missing or empty index 0 string hides the info view from the start.
        setInfoText(typedArray.getString(0))
        typedArray.recycle()
    }

    fun setCountText(count: Int) {
        // The count is a format argument of the string resource, so 5 is formatted into
        // cubit_videos_of_the_count.
        countView.text = context.getString(R.string.cubit_videos_of_the_count, count)
    }

    fun setInfoText(@StringRes textRes: Int) {
        setInfoText(context.getString(textRes))
    }

    /**
     * Null or empty text sets the view to GONE, and later non-empty text makes it visible again.
     */
    fun setInfoText(text: CharSequence?) {
        if (text != null && text.isNotEmpty()) {
            infoView.text = text
            infoView.visibility = View.VISIBLE
        } else {
            infoView.visibility = View.GONE
        }
    }

}
