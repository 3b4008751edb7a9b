/*
 * Seek bar that acts as its own platform change listener and passes drag events on to the scrub
 * listeners of the owning TransportControls, through the listener stored by
 * setOnSeekBarChangeListener. While a drag is in progress it sets the controls' seeking flag, so
 * playback progress does not move the thumb. Its spoken description is built on request from a
 * SeekDescription, and a custom accessibility delegate is set when it is built.
 */
package uk.co.quarator.smpan.ui.transportcontrols;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.recyclerview.widget.i_2;

import focus.AccessibilityDelegateImpl;

import format.TimeFormatter;

import app.player.plugins.DurationPart;
import app.player.plugins.PlaybackTime;

import transport.ContentDescriptionProvider;
import transport.ScrubEventListener;
import transport.SeekBarListener;
import transport.SeekDescription;

import widget.PlayerStateMachine;

public final class AccessibleSeekBar extends PlayerStateMachine implements SeekBar.OnSeekBarChangeListener {
    public SeekBarListener changeListener;
    public ContentDescriptionProvider contentDescriptionProvider;

    public final AccessibilityDelegateImpl accessibilityDelegate;

    @Override
    public final View.AccessibilityDelegate getAccessibilityDelegate() {
        return accessibilityDelegate;
    }

    public AccessibleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // The delegate is set at once, so accessibility services see it from the first layout.
        accessibilityDelegate = new AccessibilityDelegateImpl(this, 1);
        setAccessibilityDelegate(accessibilityDelegate);
    }

    public final SeekBarListener getListener() {
        return changeListener;
    }

    public void setMax(long duration) {
        // The long is narrowed with an int cast because the underlying ProgressBar range is int;
        // invalidate then redraws the bar.
        setMax((int) duration);
        invalidate();
    }

    public void setProgress(long progress) {
        setProgress((int) progress);
        invalidate();
    }

    /**
     * Stores the project listener and registers this view as the platform listener, so platform
     * callbacks arrive at the three methods below.
     */
    public void setOnSeekBarChangeListener(SeekBarListener listener) {
        this.changeListener = listener;
        setOnSeekBarChangeListener(this);
    }

    public void setContentDescriptionProvider(ContentDescriptionProvider contentDescriptionProvider) {
        this.contentDescriptionProvider = contentDescriptionProvider;
    }

    @Override
    public CharSequence getContentDescription() {
        // With no provider set, the bar gives an empty description.
        if (contentDescriptionProvider == null) {
            return "";
        } else {
            // The provider must be a SeekDescription or the cast throws. Absolute mode formats the
            // seek time against referenceTime; otherwise the formatter's printer, cast to
            // DurationPart, writes a duration. Either result is wrapped as "Seek position: ...".
            SeekDescription description = (SeekDescription) contentDescriptionProvider;
            PlaybackTime time = PlaybackTime.of(description.model.seekTime.millis);
            String position;
            if (description.absoluteTime) {
                position = time.toAbsoluteString(description.referenceTime);
            } else {
                TimeFormatter formatter = new TimeFormatter(time);
                StringBuilder builder = new StringBuilder();
                ((DurationPart) formatter.printer).appendTo(builder);
                position = builder.toString();
            }
            return String.format("Seek position: %s", position);
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // changeListener must be the i_2 set by TransportControls, and its h field must be those
        // controls, or these casts throw.
        i_2 handler = (i_2) changeListener;
        // The progress is kept in e, so onStopTrackingTouch can report the final drag position.
        long position = handler.e = progress;
        // fromUser is not checked, so progress set by TransportControls.showProgress also reaches
        // onScrub, not only user drags.
        for (ScrubEventListener listener : ((TransportControls) handler.h).scrubEventListeners) {
            listener.onScrub(position);
        }
        // The seek label is moved only while visible; a hidden label keeps its old offset until
        // showSeekProgressLabel places it again.
        if (TransportControls.getSeekBarProgressIndicator((TransportControls) handler.h).getVisibility() == VISIBLE) {
            TransportControls.updateSeekLabelPosition((TransportControls) handler.h);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        i_2 handler = (i_2) changeListener;
        // The seeking flag is set before listeners hear of the start, so showProgress stops moving
        // the thumb for the whole drag.
        TransportControls.setSeeking((TransportControls) handler.h, true);
        for (ScrubEventListener listener : ((TransportControls) handler.h).scrubEventListeners) {
            listener.onScrubStart(seekBar.getProgress());
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        i_2 handler = (i_2) changeListener;
        TransportControls.setSeeking((TransportControls) handler.h, false);
        for (ScrubEventListener listener : ((TransportControls) handler.h).scrubEventListeners) {
            // Each listener receives the end position and the maximum, then its complete call,
            // before the next listener is called. Example: max 3600000 and a drag to 1200000 give
            // onScrubEnd(1200000, 3600000).
            listener.onScrubEnd(handler.e, seekBar.getMax());
            listener.onScrubComplete();
        }
    }

    public ProgressBar getPlayedProgressBar() {
        // The bar is its own played-progress bar, so callers get this same view.
        return this;
    }

    public Rect getThumbBounds() {
        // Bounds are those of the thumb drawable inside this bar;
        // updateSeekBarPositionToFollowThumb centres the seek label on them.
        return getThumb().getBounds();
    }
}
