/*
 * Frame layout that finds its video frame, playback surface and subtitle holder among its inflated
 * children. It then serves the subtitle holder and the surface-state hookup to SubtitlesSurface
 * callers. Every lookup happens in onFinishInflate, so subtitlesHolder and setSurfaceStateListener
 * must be called only after inflation finishes.
 */
package uk.co.quarator.smpan.VideoAndSubsOnlyUI

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import annotations.ComponentAnnotation
import subtitles.surface.SubtitlesSurface
import surface.Interceptor
import uk.co.quarator.maf.R
import uk.co.quarator.smpan.ui.playoutwindow.VideoSurface
import uk.co.quarator.smpan.ui.subtitle.SubtitlesHolder

@ComponentAnnotation
class VideoAndSubsOnlyPlayoutWindow : FrameLayout, SubtitlesSurface {

    private var videoFrame: View? = null
    private var videoSurface: VideoSurface? = null
    private lateinit var subtitlesParent: SubtitlesHolder

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)


    override fun onFinishInflate() {
        super.onFinishInflate()
        videoFrame = findViewById(R.id.smp_video_frame)
        videoSurface = findViewById(R.id.smp_playback_surface_view)
        // Throws if the subtitles view is missing or is not a SubtitlesHolder, and forces it
        // visible whatever the layout set.
        subtitlesParent = findViewById<View>(R.id.smp_subtitles_view)!! as SubtitlesHolder
        subtitlesParent.visibility = View.VISIBLE
    }

    override fun subtitlesHolder() = subtitlesParent

    override fun setSurfaceStateListener(surfaceStateListener: Interceptor) {
        // Throws NullPointerException if inflation has not finished or the layout has no playback
        // surface view.
        videoSurface!!.setSurfaceStateListener(surfaceStateListener)
    }
}
