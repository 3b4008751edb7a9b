/*
 * Serves as the playout window for a media player and forwards stop requests to a callback
 * supplied by its binder. setStopPlaybackCallback must run before stopPlayback, which calls the
 * callback on every request and keeps it registered.
 */
package uk.co.quarator.maf.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import uk.co.quarator.maf.components.binders.BBCMediaComponentViewBinder;

public class BBCMediaComponentView extends FrameLayout implements ComponentView {
    private BBCMediaComponentViewBinder.StopPlaybackCallback stopPlaybackCallback;

    public BBCMediaComponentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BBCMediaComponentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View getView() {
        return this;
    }

    public ViewGroup getPlayoutWindow() {
        // The view itself is the window the player renders into.
        return this;
    }

    public void setStopPlaybackCallback(BBCMediaComponentViewBinder.StopPlaybackCallback stopPlaybackCallback) {
        this.stopPlaybackCallback = stopPlaybackCallback;
    }

    public void stopPlayback() {
        stopPlaybackCallback.stopPlayback();
    }
}
