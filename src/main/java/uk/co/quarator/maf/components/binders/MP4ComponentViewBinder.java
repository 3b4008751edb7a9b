/*
 * Starts MP4 playback as soon as a view is bound, and gives the view a way to stop it. bind casts
 * the generic model to MP4ComponentViewModel and hands the view's container and the model's media
 * details to the SMPAdapter. It then registers a StopPlaybackCallback that asks the same adapter
 * to stop the media keyed by the model's URL.
 */
package uk.co.quarator.maf.components.binders;

import android.view.ViewGroup;

import uk.co.quarator.maf.components.ComponentView;
import uk.co.quarator.maf.smp.SMPAdapter;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.MP4ComponentViewModel;

public class MP4ComponentViewBinder implements ComponentViewBinder<MP4ComponentViewBinder.MP4ComponentView> {

    /**
     * Every bind call uses this one adapter, both to start playback and to stop it.
     */
    private final SMPAdapter smpAdapter;

    public MP4ComponentViewBinder(SMPAdapter smpAdapter){
        this.smpAdapter = smpAdapter;
    }

    @Override
    public void bind(final MP4ComponentView componentView, ComponentViewModel componentModel) {
        final MP4ComponentViewModel componentViewModel = (MP4ComponentViewModel) componentModel;

        smpAdapter.playMP4VideoMediaInPlayoutWindow(
                componentView.mediaPlayerViewGroup(),
                componentViewModel. getUrl(),
                componentViewModel.getTitle(),
                componentViewModel.getGuidanceMessage(),
                componentViewModel.getHoldingImageUrl(),
                componentViewModel.getDurationInMilliseconds(),
                componentViewModel.getHoldingImageRatio()
        );

        // The callback closes over this model, so getUrl is read when stopPlayback runs, not when
        // bind runs.
        componentView.setStopPlaybackCallback(new MP4ComponentView.StopPlaybackCallback(){
            @Override
            public void stopPlayback() {
                smpAdapter.stopMedia(componentViewModel.getUrl());
            }
        });
    }

    @Override
    public void unbind(MP4ComponentView componentView) {

    }

    /**
     * A view must meet this contract to be bound here: it supplies the ViewGroup the player is
     * placed in, and it accepts the stop callback.
     */
    public interface MP4ComponentView extends ComponentView{
        ViewGroup mediaPlayerViewGroup();
        void setStopPlaybackCallback(StopPlaybackCallback callback);
        void stopPlayback();
        interface StopPlaybackCallback{
            void stopPlayback();
        }
    }

}
