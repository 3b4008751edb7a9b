/*
 * Subtitles toggle that inflates an on button, an off button and a flag, and shows one button at a
 * time. The whole control starts hidden until showSubtitlesButton is called. Click handling comes
 * from the ControlAction passed to each setter, wrapped in a SubtitlesClickListener.
 */
package uk.co.quarator.smpan.ui.transportcontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import player.ControlAction;

import app.subtitles.SubtitlesView;

import transport.SubtitlesClickListener;

import uk.co.quarator.maf.R;

public final class SubtitlesButton extends FrameLayout implements SubtitlesView {
    public final View turnOnButton;
    public final View turnOffButton;
    public final View subtitlesFlag;

    public SubtitlesButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.smp_subtitles_button, this);

        turnOnButton = findViewById(R.id.smp_turn_subtitles_on_button);
        turnOffButton = findViewById(R.id.smp_turn_subtitles_off_button);
        subtitlesFlag = findViewById(R.id.smp_subtitles_flag);
        // Starts GONE, so the control takes no space until showSubtitlesButton is called.
        setVisibility(GONE);
    }

    @Override
    public void setTurnOffSubtitlesListener(ControlAction turnOffSubtitlesListener) {
        // setOnClickListener keeps one listener per view, so calling this again replaces the
        // earlier action.
        turnOffButton.setOnClickListener(new SubtitlesClickListener(turnOffSubtitlesListener, 1));
    }

    @Override
    public void setTurnOnSubtitlesListener(ControlAction turnOnSubtitlesListener) {
        turnOnButton.setOnClickListener(new SubtitlesClickListener(turnOnSubtitlesListener, 0));
    }

    @Override
    public final void showSubtitlesButton() {
        setVisibility(VISIBLE);
    }

    @Override
    public final void hideSubtitlesButton() {
        setVisibility(GONE);
    }

    @Override
    public final void showTurnSubtitlesOffButton() {
        // The flag shows together with the off button, so it is visible only while subtitles can
        // be turned off.
        turnOnButton.setVisibility(GONE);
        turnOffButton.setVisibility(VISIBLE);
        subtitlesFlag.setVisibility(VISIBLE);
    }

    @Override
    public final void showTurnSubtitlesOnButton() {
        turnOnButton.setVisibility(VISIBLE);
        turnOffButton.setVisibility(GONE);
        subtitlesFlag.setVisibility(GONE);
    }
}
