/*
 * Plays a video clip through a VideoView, with a placeholder and a loading spinner layered in the
 * same FrameLayout, and reports width and lifecycle events to registered listeners. Its own size
 * comes from setWidthAndHeight, not from the parent. Each onMeasure first tells the measure
 * listeners the offered width, then measures the children against the stored size. Playback is
 * wired in steps: setMediaPlayerPreparedListener hands each prepared MediaPlayer out in a wrapper
 * and installs a completion listener, loadVideo sets the path, and unload notifies the unbound
 * listeners.
 */
package uk.co.quarator.maf.components;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import uk.co.quarator.maf.GifComponentView;
import uk.co.quarator.maf.OnMeasureListenable;
import uk.co.quarator.maf.R;
import uk.co.quarator.maf.value.Size;
import uk.co.quarator.maf.value.Width;

public class AndroidGifComponentView extends FrameLayout implements ComponentView, GifComponentView, OnMeasureListenable {

    /**
     * Listeners are only added here and never removed, so each registration fires on every measure
     * or unload.
     */
    private List<OnMeasureListenable.OnMeasureListener> onMeasureListeners = new ArrayList<OnMeasureListenable.OnMeasureListener>();
    private List<UnboundListener> unboundListeners = new ArrayList<UnboundListener>();

    private View placeholderView;
    private VideoView videoView;
    private View loadingSpinner;

    /**
     * Target size in pixels, set by setWidthAndHeight; both stay 0 until then, so the view
     * measures as 0 by 0.
     */
    private int desiredVideoWidth;
    private int desiredVideoHeight;


    public AndroidGifComponentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AndroidGifComponentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View getView () {
        return this;
    }


    @Override
    public void onFinishInflate () {
        super.onFinishInflate();
        videoView = (VideoView)findViewById(R.id.video_view_for_gif);
        placeholderView = findViewById(R.id.gif_placeholder_id);
        loadingSpinner = findViewById(R.id.gif_loading_spinner);
    }


    /**
     * System callback
     */
    @Override
    public void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {

        // Listeners run before the desired size is read below, so a listener that calls
        // setWidthAndHeight changes the size used in this same pass.
        for(OnMeasureListenable.OnMeasureListener listener: onMeasureListeners) {
            listener.invoke(new Width(MeasureSpec.getSize(widthMeasureSpec)));
        }

        // Children get exactly the desired width and at most the desired height plus the wiggle
        // room. With density 3 the wiggle room is 6 pixels, so a 300 by 200 target lets children
        // grow to 206 high. The view itself still reports 300 by 200 and ignores the parent's
        // spec.
        measureChildren(MeasureSpec.makeMeasureSpec(desiredVideoWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((desiredVideoHeight + getWiggleRoom()), MeasureSpec.AT_MOST));
        setMeasuredDimension(desiredVideoWidth, desiredVideoHeight);
    }

    private int getWiggleRoom() {
        float scale = getResources().getDisplayMetrics().density;
        return (int)(2 * scale);
    }

    @Override
    public void addOnMeasureListener (OnMeasureListenable.OnMeasureListener onMeasureListener) {
        onMeasureListeners.add(onMeasureListener);
    }

    /*
     * Register callback
     */
    @Override
    public void addUnboundListener (UnboundListener unboundListener) {
        unboundListeners.add(unboundListener);
    }

    @Override
    public void hide () {
        setVisibility(GONE);
    }

    @Override
    public void hideLoadingSpinner () {
        loadingSpinner.setVisibility(GONE);
    }

    @Override
    public void hidePlaceholder () {
        placeholderView.setVisibility(GONE);
    }

    @Override
    public void loadVideo (URL url) {
        String myVideoUrl = url.toString();
        videoView.setVideoPath(myVideoUrl);
    }

    @Override
    public void setGifContentDescription (String contentDescription) {
        setContentDescription(contentDescription);
    }

    @Override
    public void setMediaPlayerPreparedListener (final MediaPlayerPreparedListener mediaPlayerPreparedListener) {
        // Each prepared player is wrapped, so the listener controls it only through start, looping
        // and release.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared (MediaPlayer mediaPlayer) {
                mediaPlayerPreparedListener.prepared(new AndroidMediaPlayerWrapper(mediaPlayer));
            }
        });

        //Workaround for Samsung issues
        videoView.setOnCompletionListener(new SamsungLoopFixOnCompletionListener());
    }

    @Override
    public void setOnVideoErrorListener(final OnVideoErrorListener onVideoErrorListener) {
        // Returning true marks the error as handled, so VideoView skips its own error handling;
        // the listener receives no error codes.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                onVideoErrorListener.invoke();
                return true;
            }
        });
    }

    public static class AndroidMediaPlayerWrapper implements MediaPlayerWrapper {
        private MediaPlayer mp;
        public AndroidMediaPlayerWrapper(MediaPlayer mp) {
            this.mp = mp;
        }

        @Override
        public void release() {
            mp.release();
        }

        @Override
        public void setMediaPlayerLooping(boolean enabled) {
            mp.setLooping(enabled);
        }

        @Override
        public void startMediaPlayer() {
            mp.start();
        }
    }

    @Override
    public void setTopMargin (int margin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        layoutParams.topMargin = margin;
        setLayoutParams(layoutParams);
    }

    @Override
    public void setWidthAndHeight (Size size) {
        desiredVideoWidth = size.widthInt();
        desiredVideoHeight = size.heightInt();
    }

    @Override
    public void show () {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingSpinner () {
        loadingSpinner.setVisibility(VISIBLE);
    }

    @Override
    public void showPlaceholder () {
        placeholderView.setVisibility(VISIBLE);
    }

    @Override
    public void stopVideo () {
        videoView.stopPlayback();
    }

    @Override
    public void unload() {
        // The list is not cleared, so every later unload calls each registered listener again.
        for(UnboundListener listener: unboundListeners) {
            listener.invoke();
        }
    }

    //Workaround for Samsung issues
    public class SamsungLoopFixOnCompletionListener implements android.media.MediaPlayer.OnCompletionListener {
        private SamsungLoopFixOnCompletionListener() {
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Only a player that has stopped triggers resume; a player still reporting playing is
            // left alone.
            if(mediaPlayer.isPlaying() == false) {
                getVideoView(AndroidGifComponentView.this).resume();
            }
        }
    }

    //Workaround for Samsung issues
    public static VideoView getVideoView(AndroidGifComponentView andriodGifComponentView) {
        // Returns the private VideoView of the given instance; the completion listener above uses
        // it to resume playback.
        return andriodGifComponentView.videoView;
    }
}
