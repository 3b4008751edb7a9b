/*
 * Declares the view operations and callbacks that GifComponentPresenter uses to show a looping
 * video with a loading spinner, an error placeholder and a size set from the measured width.
 */
package uk.co.quarator.maf;

import java.net.URL;

import uk.co.quarator.maf.value.Size;
import uk.co.quarator.maf.value.Width;

public interface GifComponentView extends TopMarginSettable, OnMeasureListenable {

    void show();

    void hide();

    void showLoadingSpinner();

    void hideLoadingSpinner();

    void setOnVideoErrorListener(GifComponentView.OnVideoErrorListener onVideoErrorListener);

    void addUnboundListener(GifComponentView.UnboundListener unboundListener);

    void setMediaPlayerPreparedListener(MediaPlayerPreparedListener mediaPlayerPreparedListener);

    void setWidthAndHeight(Size size);

    void showPlaceholder();

    void hidePlaceholder();

    void loadVideo(URL url);

    void setGifContentDescription(String contentDescription);

    void stopVideo();

    void unload();

    interface UnboundListener {

        void invoke();
    }

    interface OnVideoErrorListener {

        void invoke();
    }

    interface OnMeasureListener {

        void invoke(Width width);
    }

    /**
     * Called with a wrapper once the video is ready; the presenter starts looping playback from
     * here.
     */
    interface MediaPlayerPreparedListener {

        void prepared(MediaPlayerWrapper mediaPlayerWrapper);
    }

    /**
     * Lets the presenter control playback and free the player without touching the player itself.
     */
    interface MediaPlayerWrapper {
        void setMediaPlayerLooping(boolean isLooping);

        void startMediaPlayer();

        void release();
    }

}
