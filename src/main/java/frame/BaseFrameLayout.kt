package frame

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The frame the cubit cards are drawn in (uk.co.quarator.cubit.view.contentCard.ContentCardLayout), styled from the theme attribute it is given. */
open class BaseFrameLayout(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr)
