package uk.co.quarator.maf.components.binders;

import uk.co.quarator.maf.components.BBCMediaComponentView;
import uk.co.quarator.maf.smp.SMPAdapter;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.MediaComponentViewModel;

/**
 * Starts the model's first programme (vpid) in the view's playout window, as audio or video by the
 * model's type, and gives the view a way to stop that same programme.
 */
public class BBCMediaComponentViewBinder implements ComponentViewBinder<BBCMediaComponentView> {

    /**
     * The holding image is 16:9.
     */
    private static final float ASPECT_RATIO = 16f / 9f;

    /**
     * Not above zero, so playback starts at the beginning.
     */
    private static final long START_FROM_BEGINNING = 0;

    private final SMPAdapter smpAdapter;

    public BBCMediaComponentViewBinder(SMPAdapter smpAdapter) {
        this.smpAdapter = smpAdapter;
    }

    @Override
    public void bind(BBCMediaComponentView componentView, ComponentViewModel componentViewModel) {
        final MediaComponentViewModel model = (MediaComponentViewModel) componentViewModel;
        if (model.getVpids() == null || model.getVpids().isEmpty()) {
            return;
        }
        final String programmeId = model.getVpids().get(0);
        if (model.isAudio()) {
            smpAdapter.playBBCAudioMediaInPlayoutWindow(componentView.getPlayoutWindow(), programmeId, model.getTitle(),
                    model.getGuidanceMessage(), model.getHoldingImage(), START_FROM_BEGINNING, ASPECT_RATIO);
        } else {
            smpAdapter.playBBCVideoMediaInPlayoutWindow(componentView.getPlayoutWindow(), programmeId, model.getTitle(),
                    model.getGuidanceMessage(), model.getHoldingImage(), START_FROM_BEGINNING, ASPECT_RATIO);
        }
        componentView.setStopPlaybackCallback(new StopPlaybackCallback() {
            @Override
            public void stopPlayback() {
                smpAdapter.stopMedia(programmeId);
            }
        });
    }

    @Override
    public void unbind(BBCMediaComponentView componentView) {
    }

    public interface StopPlaybackCallback {
        void stopPlayback();
    }
}
