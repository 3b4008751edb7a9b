/*
 * Acts as the container for a media player view created elsewhere and runs a stop-playback
 * callback on request. stopPlayback runs the registered callback at most once and then clears it,
 * so repeated calls do nothing until a new callback is set.
 */
package uk.co.quarator.maf.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import uk.co.quarator.maf.components.binders.MP4ComponentViewBinder;

public class AndroidMP4ComponentView extends FrameLayout implements MP4ComponentViewBinder.MP4ComponentView {

    private MP4ComponentViewBinder.MP4ComponentView.StopPlaybackCallback stopPlaybackCallback;

    public AndroidMP4ComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ViewGroup mediaPlayerViewGroup() {
        // The view itself is the group the player view goes into.
        return this;
    }

    @Override
    public void stopPlayback() {
        if(stopPlaybackCallback != null) {
            stopPlaybackCallback.stopPlayback();
            stopPlaybackCallback = null;
        }
    }

    @Override
    public void setStopPlaybackCallback(StopPlaybackCallback stopPlaybackCallback) {
        this.stopPlaybackCallback = stopPlaybackCallback;
    }
}
