/*
 * Frame layout that shows a YouTube video thumbnail and opens the standalone player when the
 * thumbnail is tapped. onFinishInflate must run before loadVideo so that the thumbnail view is
 * available. loadVideo initialises the thumbnail view, and on success it loads the thumbnail for
 * the video id and fades it in. On success it also installs a click handler that announces a
 * video-playing event on the shared event bus and starts the player activity. onMeasure keeps the
 * view at 16:9 for whatever width it is offered.
 */
package uk.co.quarator.maf.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import androidx.appcompat.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

import java.util.HashMap;

import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.R;

public class YouTubeComponentView extends FrameLayout implements ComponentView {

    private YouTubeThumbnailView thumbnailView;

    public YouTubeComponentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubeComponentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void hideThumbnail() {
        // INVISIBLE rather than GONE, so the thumbnail keeps its space in the layout.
        thumbnailView.setVisibility(INVISIBLE);
    }

    public void loadVideo(String videoId) {
        // Each call starts a fresh initialisation, and therefore a fresh loader.
        initThumbnail(videoId);
    }

    @Override
    public View getView() {
        return this;
    }

    private void initThumbnail(final String videoId) {
        thumbnailView.initialize("YOUR_YOUTUBE_API_KEY", new YouTubeThumbnailView.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader youTubeThumbnailLoader) {
                youTubeThumbnailLoader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                    @Override
                    public void onThumbnailLoaded(YouTubeThumbnailView view, String s) {
                        // The loader is released after its first result, so each initialisation
                        // serves a single video.
                        youTubeThumbnailLoader.release();
                        // Fade the thumbnail in once it has loaded
                        thumbnailView.setVisibility(VISIBLE);
                        // The thumbnail snaps to alpha 0 in zero time, and the end listener then
                        // animates it to 1 over 300 ms.
                        thumbnailView.animate().alpha(0).setDuration(0).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The animator keeps its listener for later animations: dropped
                                // here, or the fade-in's end would start it again.
                                thumbnailView.animate().setListener(null).setDuration(300).alpha(1).start();
                            }
                        }).start();
                    }

                    @Override
                    public void onThumbnailError(YouTubeThumbnailView view, YouTubeThumbnailLoader.ErrorReason errorReason) {
                        // On error the loader is still released, and the thumbnail keeps whatever
                        // visibility it had.
                        youTubeThumbnailLoader.release();

                    }
                });
                youTubeThumbnailLoader.setVideo(videoId);
                // The click handler is only installed after successful initialisation.
                youTubeThumbnailView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MAFEventBus.getInstance().announce(VideoPlayingEventFactory.createVideoPlayingEvent(videoId));
                        // The cast requires the hosting context to be an AppCompatActivity. The
                        // arguments ask the player to start at 0 ms, autoplay, and not open in
                        // lightbox mode.
                        Intent intent = YouTubeStandalonePlayer.createVideoIntent((AppCompatActivity) getContext(), "YOUR_YOUTUBE_API_KEY", videoId, 0, true, false);
                        getContext().startActivity(intent);
                    }
                });
            }

            @Override
            public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {

            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // If this id is missing, thumbnailView stays null and both loadVideo and hideThumbnail
        // fail.
        thumbnailView = (YouTubeThumbnailView) findViewById(R.id.youtube_thumbnail);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, a width of 1080 gives 1080 × 9/16 = 607.5, truncated to 607. Both specs are
        // EXACTLY, so the parent's height request is ignored.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Keep a 16:9 aspect ratio
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (width * (9f / 16f)), MeasureSpec.EXACTLY));

    }

    public static class VideoPlayingEventFactory {
        public static MAFEventBus.Event createVideoPlayingEvent(final String videoId) {
            // The event name and the "keyVideoId" key are what listeners must match to read the
            // video id.
            return new MAFEventBus.Event("videoPlayingEvent", new HashMap<String, Object>() {{
                put("keyVideoId", videoId);
            }});
        }
    }
}
