/*
 * Drives a looping GIF-style video component through its view interface. The constructor shows the
 * view with a spinner and registers listeners for unbinding, player readiness, errors and
 * measurement. It then starts loading the video URL from the view model. The nested listener keeps
 * the player wrapper it receives on readiness, so the unbind listener can release it later.
 */
package uk.co.quarator.maf;

import uk.co.quarator.maf.value.Height;
import uk.co.quarator.maf.value.Size;
import uk.co.quarator.maf.value.Width;
import uk.co.quarator.maf.view.viewmodel.GifComponentViewModel;

public class GifComponentPresenter {

    private final MediaPlayerPreparedListenerWithMediaPlayerWrapper mediaPlayerPreparedListener;

    public GifComponentPresenter(final GifComponentView gifComponentView, final GifComponentViewModel gifComponentViewModel) {

        gifComponentView.show();
        gifComponentView.showLoadingSpinner();

        gifComponentView.addUnboundListener(new GifComponentView.UnboundListener() {
            @Override
            public void invoke() {
                // The listener field is read when unbinding fires, after construction. If the
                // player never became ready, the release step does nothing.
                gifComponentView.hide();
                gifComponentView.stopVideo();
                gifComponentView.hidePlaceholder();
                mediaPlayerPreparedListener.releaseMediaPlayer();
            }
        });

        mediaPlayerPreparedListener = new MediaPlayerPreparedListenerWithMediaPlayerWrapper(gifComponentView);
        gifComponentView.setMediaPlayerPreparedListener(mediaPlayerPreparedListener);

        gifComponentView.setOnVideoErrorListener(new GifComponentView.OnVideoErrorListener() {
            @Override
            public void invoke() {
                gifComponentView.hideLoadingSpinner();
                gifComponentView.showPlaceholder();
            }
        });

        gifComponentView.addOnMeasureListener(new OnMeasureListenable.OnMeasureListener() {
            @Override
            public void invoke(Width width) {
                // Height follows the view model's aspect ratio taken as width over height: a view
                // 300 wide with ratio 1.5 gets height 200.
                Height height = new Height(width.asDouble() / gifComponentViewModel.getAspectRatio());
                gifComponentView.setWidthAndHeight(new Size(width, height));
            }
        });

        // Loading starts only after the prepared and error listeners are set, so either outcome
        // reaches them.
        gifComponentView.loadVideo(gifComponentViewModel.getUrl());
        gifComponentView.setGifContentDescription(gifComponentViewModel.getContentDescription());
    }

    public static class MediaPlayerPreparedListenerWithMediaPlayerWrapper implements GifComponentView.MediaPlayerPreparedListener {

        private GifComponentView.MediaPlayerWrapper mediaPlayerWrapper;
        private GifComponentView gifComponentView;

        public MediaPlayerPreparedListenerWithMediaPlayerWrapper(GifComponentView gifComponentView) {
            this.gifComponentView = gifComponentView;
        }

        @Override
        public void prepared(GifComponentView.MediaPlayerWrapper mediaPlayerWrapper) {
            // Kept so that releaseMediaPlayer can free it; it stays null until the player is
            // prepared.
            this.mediaPlayerWrapper = mediaPlayerWrapper;
            mediaPlayerWrapper.setMediaPlayerLooping(true);
            mediaPlayerWrapper.startMediaPlayer();
            gifComponentView.hideLoadingSpinner();
        }

        public void releaseMediaPlayer() {
            if (mediaPlayerWrapper != null) {
                mediaPlayerWrapper.release();
            }
        }
    }
}
