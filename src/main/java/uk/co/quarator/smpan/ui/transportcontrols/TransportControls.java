/*
 * Transport bar for the player: it inflates its layout, keeps the child views, and routes each
 * button click and key event to a listener object built with this view and an index. Listener
 * lists kept here are read back by those objects through the static accessors, and
 * AccessibleSeekBar drives scrub events and the isSeeking flag through setSeeking. While isSeeking
 * is true, showProgress leaves the seek bar alone. Play, pause and stop are shown one at a time,
 * and each switch also updates the accessibility label of their container.
 */
package uk.co.quarator.smpan.ui.transportcontrols;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import accessibility.ActionDispatcher;

import androidx.recyclerview.widget.i_2;

import annotations.ComponentAnnotation;

import dispatch.KeyEventDispatch;

import input.ContainerKeyListener;

import player.ControlAction;

import app.subtitles.SubtitlesView;

import transport.AccessibilityViewModel;
import transport.ButtonClickListener;
import transport.ContentDescriptionProvider;
import transport.Progress;
import transport.ScrubEventListener;
import transport.TransportView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import uk.co.quarator.maf.R;

@ComponentAnnotation
public final class TransportControls extends FrameLayout implements TransportView, SubtitlesView {
    private List<ControlAction> pauseButtonListeners = new ArrayList<ControlAction>();
    /**
     * Public and an ArrayList, iterated directly by AccessibleSeekBar on every progress change; a
     * listener added from inside a scrub callback would break that iteration.
     */
    public List<ScrubEventListener> scrubEventListeners = new ArrayList<ScrubEventListener>();
    /**
     * These lists are copy-on-write, so a listener can be added while they are being iterated
     * without failing.
     */
    private List<ControlAction> fullScreenListeners = new CopyOnWriteArrayList<ControlAction>();
    private List<ControlAction> exitFullScreenListeners = new CopyOnWriteArrayList<ControlAction>();
    private Collection<ControlAction> volumeButtonListeners = new CopyOnWriteArrayList<ControlAction>();

    private AccessibilityViewModel accessibilityViewModel;
    private SubtitlesButton subtitlesButton;

    private ImageView liveIconlIndicator;
    private ImageView pauseButton;
    private ImageView playButton;
    private ImageView stopButton;
    private AccessibleSeekBar seekBar;
    private View volumeButton;
    private TextView duration;
    private TextView position;
    private TextView elapsedDivider;
    private TextView simulcastTimeIndicator;
    private TextView seekBarLabel;
    private LinearLayout seekBarProgressIndicator;
    private View timeIndicator;
    /**
     * Play and stop hold one listener each; a later add call replaces the earlier one, unlike the
     * lists above.
     */
    private ControlAction playButtonListener;
    private ControlAction stopButtonListener;
    private View playPauseButtonContainer;
    private ActionDispatcher accessibilityNodeInfoInitializer;
    /**
     * True from the start to the end of a touch drag on the seek bar; read only by showProgress.
     */
    private boolean isSeeking;

    public TransportControls(Context context) {
        super(context);
        // Every constructor ends in initView, so child views and listeners are ready before any
        // show or hide call.
        initView();
    }

    public TransportControls(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @TargetApi(11)
    public TransportControls(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    // Static access to private state for the listeners attached to these controls.
    public static ActionDispatcher getAccessibilityNodeInfoInitializer(TransportControls controls) {
        return controls.accessibilityNodeInfoInitializer;
    }

    public static AccessibilityViewModel getAccessibilityViewModel(TransportControls controls) {
        return controls.accessibilityViewModel;
    }

    public static List getExitFullScreenListeners(TransportControls controls) {
        return controls.exitFullScreenListeners;
    }

    public static List getFullScreenListeners(TransportControls controls) {
        return controls.fullScreenListeners;
    }

    public static List getPauseButtonListeners(TransportControls controls) {
        return controls.pauseButtonListeners;
    }

    public static ControlAction getPlayButtonListener(TransportControls controls) {
        return controls.playButtonListener;
    }

    public static LinearLayout getSeekBarProgressIndicator(TransportControls controls) {
        return controls.seekBarProgressIndicator;
    }

    public static ControlAction getStopButtonListener(TransportControls controls) {
        return controls.stopButtonListener;
    }

    public static Collection getVolumeButtonListeners(TransportControls controls) {
        return controls.volumeButtonListeners;
    }

    public static void setSeeking(TransportControls controls, boolean isSeeking) {
        controls.isSeeking = isSeeking;
    }

    public static void updateSeekLabelPosition(TransportControls controls) {
        // Lets AccessibleSeekBar move the seek label on each progress change without reaching the
        // private method.
        controls.updateSeekBarPositionToFollowThumb();
    }

    private void initView() {
        // Every findViewById below relies on this layout being inflated first; a missing id would
        // leave the field null.
        LayoutInflater.from(getContext()).inflate(R.layout.smp_transport_controls, this);

        playPauseButtonContainer = findViewById(R.id.smp_play_pause_container);
        playButton = (ImageView) findViewById(R.id.smp_play_button);
        pauseButton = (ImageView) findViewById(R.id.smp_pause_button);
        stopButton = (ImageView) findViewById(R.id.smp_stop_button);
        seekBar = (AccessibleSeekBar) findViewById(R.id.smp_seek_bar);
        volumeButton = findViewById(R.id.smp_volume_button);
        duration = (TextView) findViewById(R.id.smp_duration);
        position = (TextView) findViewById(R.id.smp_elapsed);
        elapsedDivider = (TextView) findViewById(R.id.smp_elapsed_divider);
        simulcastTimeIndicator = (TextView) findViewById(R.id.smp_simulcast_time);
        liveIconlIndicator = (ImageView) findViewById(R.id.smp_live_icon);
        seekBarLabel = (TextView) findViewById(R.id.smp_seek_label);
        timeIndicator = findViewById(R.id.smp_time_indicator);
        subtitlesButton = (SubtitlesButton) findViewById(R.id.smp_subtitles_button);
        seekBarProgressIndicator = (LinearLayout) findViewById(R.id.smp_seek_progress_indicator);

        // Each button gets a ButtonClickListener with its own index: pause 0, volume 1, exit full
        // screen 2, enter full screen 3, play 4, stop 5.
        pauseButton.setOnClickListener(new ButtonClickListener(this, 0));
        volumeButton.setOnClickListener(new ButtonClickListener(this, 1));
        ImageView exitFullscreenButton = (ImageView) findViewById(R.id.smp_exit_fullscreen_button);
        exitFullscreenButton.setOnClickListener(new ButtonClickListener(this, 2));
        ImageView fullScreenButton = (ImageView) findViewById(R.id.smp_fullscreen_button);
        fullScreenButton.setOnClickListener(new ButtonClickListener(this, 3));
        playButton.setOnClickListener(new ButtonClickListener(this, 4));
        stopButton.setOnClickListener(new ButtonClickListener(this, 5));

        // Must follow the findViewById of the seek bar; AccessibleSeekBar's drag callbacks reach
        // this view through the i_2 listener built here.
        seekBar.setOnSeekBarChangeListener(new i_2(this));
        // The seek bar starts hidden and appears only after showSeekBar.
        hideSeekBar();
        // Key events on the play/pause container are sent to a ContainerKeyListener built with
        // this view.
        KeyEventDispatch.attach(playPauseButtonContainer, new ContainerKeyListener(this, 4));
    }

    /**
     * Stores the view model, which getAccessibilityViewModel returns, and applies its description
     * to the container rather than to a single button, so it stays the same whichever button is
     * visible.
     */
    private void setAccessibilityLabel(AccessibilityViewModel viewModel) {
        this.accessibilityViewModel = viewModel;
        playPauseButtonContainer.setContentDescription(viewModel.contentDescription);
    }

    private void updateSeekBarPositionToFollowThumb() {
        // Centres the label on the thumb, then adds the thumb offset. Example: thumb centre 200
        // and label width 80 give 160; an offset of 16 gives 176, and with a bar width of 600, 80
        // + 176 = 256 < 600, so the label moves to 176.
        int seekBarLeft = seekBar.getThumbBounds().centerX() - seekBarProgressIndicator.getWidth() / 2;
        float thumbOffset = seekBar.getThumbOffset();
        float translationX = thumbOffset + seekBarLeft;
        // A label that would run past either end of the bar is left where it was. Example: a thumb
        // centre of 10 gives 10 - 40 + 16 = -14, which is not above 0, so the label keeps its
        // previous offset.
        if (seekBarProgressIndicator.getWidth() + translationX < seekBar.getWidth() && (translationX > 0.0f)) {
            seekBarProgressIndicator.setTranslationX(translationX);
        }
    }

    @Override
    public void addExitFullScreenButtonListener(ControlAction exitFullScreenListener) {
        exitFullScreenListeners.add(exitFullScreenListener);
    }

    @Override
    public void addFullScreenButtonListener(ControlAction fullScreenListener) {
        fullScreenListeners.add(fullScreenListener);
    }

    @Override
    public final void addPauseButtonListener(ControlAction pauseButtonListener) {
        pauseButtonListeners.add(pauseButtonListener);
    }

    @Override
    public final void addPlayButtonListener(ControlAction playButtonListener) {
        this.playButtonListener = playButtonListener;
    }

    @Override
    public final void addScrubEventListener(ScrubEventListener listener) {
        scrubEventListeners.add(listener);
    }

    @Override
    public void addStopButtonListener(ControlAction stopButtonListener) {
        this.stopButtonListener = stopButtonListener;
    }

    @Override
    public void addVolumeButtonListener(ControlAction volumeButtonListener) {
        volumeButtonListeners.add(volumeButtonListener);
    }

    @Override
    public void hideEnterFullScreen() {
        findViewById(R.id.smp_enter_fullscreen_button_container).setVisibility(GONE);
    }

    @Override
    public void hideExitFullScreen() {
        findViewById(R.id.smp_exit_fullscreen_button_container).setVisibility(GONE);
    }

    @Override
    public void hideLiveIndicator() {
        liveIconlIndicator.setVisibility(GONE);
    }

    @Override
    public void hideSeekBar() {
        seekBar.setVisibility(GONE);
    }

    @Override
    public final void hideSeekProgressLabel() {
        // INVISIBLE rather than GONE keeps the label in layout, so its width stays valid for
        // updateSeekBarPositionToFollowThumb.
        seekBarProgressIndicator.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideSimulcastTimeIndicator() {
        simulcastTimeIndicator.setVisibility(GONE);
    }

    @Override
    public void hideSubtitlesButton() {
        subtitlesButton.hideSubtitlesButton();
    }

    @Override
    public void hideTimeIndicator() {
        timeIndicator.setVisibility(GONE);
    }

    public void hideVolumeButton() {
        // Looks the volume button up by id each time; it is the same view held in volumeButton.
        findViewById(R.id.smp_volume_button).setVisibility(GONE);
    }

    public void setAccessibilityNodeInfoInitializer(ActionDispatcher accessibilityNodeInfoInitializer) {
        this.accessibilityNodeInfoInitializer = accessibilityNodeInfoInitializer;
    }

    @Override
    public void setSeekBarContentDescriptionProviding(ContentDescriptionProvider contentDescriptionProvider) {
        seekBar.setContentDescriptionProvider(contentDescriptionProvider);
    }

    @Override
    public final void setSeekBarLabelText(String label) {
        seekBarLabel.setText(label);
    }

    @Override
    public final void setTurnOffSubtitlesListener(ControlAction turnOffSubtitlesListener) {
        subtitlesButton.setTurnOffSubtitlesListener(turnOffSubtitlesListener);
    }

    @Override
    public final void setTurnOnSubtitlesListener(ControlAction turnOnSubtitlesListener) {
        subtitlesButton.setTurnOnSubtitlesListener(turnOnSubtitlesListener);
    }

    @Override
    public void showEnterFullScreen() {
        findViewById(R.id.smp_enter_fullscreen_button_container).setVisibility(VISIBLE);
    }

    @Override
    public void showExitFullScreen() {
        findViewById(R.id.smp_exit_fullscreen_button_container).setVisibility(VISIBLE);
    }

    @Override
    public void showLiveIndicator() {
        liveIconlIndicator.setVisibility(VISIBLE);
    }

    @Override
    public final void showOnDemandProgress(String elapsedString, String durationString) {
        // Shows the divider between elapsed time and duration; the simulcast indicator is not
        // changed here.
        elapsedDivider.setVisibility(VISIBLE);
        duration.setText(durationString);
        position.setText(elapsedString);
    }

    @Override
    public void showPauseButtonWithAccessibilityInfo(AccessibilityViewModel viewModel) {
        // Exactly one of pause, play and stop is visible after each of these three show methods.
        pauseButton.setVisibility(VISIBLE);
        playButton.setVisibility(GONE);
        stopButton.setVisibility(GONE);
        setAccessibilityLabel(viewModel);
    }

    @Override
    public void showPlayButtonWithAccessibilityInfo(AccessibilityViewModel viewModel) {
        pauseButton.setVisibility(GONE);
        playButton.setVisibility(VISIBLE);
        stopButton.setVisibility(GONE);
        setAccessibilityLabel(viewModel);
    }

    @Override
    public final void showProgress(Progress progress) {
        // During a drag the incoming progress is dropped, so the thumb stays where the user holds
        // it; the next update after the drag ends sets it again.
        if (!isSeeking) {
            seekBar.setMax(progress.duration);
            seekBar.setProgress(progress.position);
        }
    }

    @Override
    public void showSeekBar() {
        seekBar.setVisibility(VISIBLE);
    }

    @Override
    public final void showSeekProgressLabel() {
        // The label is placed before it is made visible, so it does not first appear at an old
        // offset.
        updateSeekBarPositionToFollowThumb();
        seekBarProgressIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSimulcastProgress(String simulcastTime) {
        simulcastTimeIndicator.setText(simulcastTime);
    }

    @Override
    public void showSimulcastTimeIndicator() {
        simulcastTimeIndicator.setVisibility(VISIBLE);
    }

    @Override
    public void showStopButtonWithAccessibilityInfo(AccessibilityViewModel viewModel) {
        pauseButton.setVisibility(GONE);
        playButton.setVisibility(GONE);
        stopButton.setVisibility(VISIBLE);
        setAccessibilityLabel(viewModel);
    }

    @Override
    public void showSubtitlesButton() {
        // Sets the subtitles control visible directly, which has the same effect as its
        // showSubtitlesButton method.
        subtitlesButton.setVisibility(VISIBLE);
    }

    @Override
    public void showTimeIndicator() {
        timeIndicator.setVisibility(VISIBLE);
    }

    @Override
    public final void showTurnSubtitlesOffButton() {
        subtitlesButton.showTurnSubtitlesOffButton();
    }

    @Override
    public final void showTurnSubtitlesOnButton() {
        subtitlesButton.showTurnSubtitlesOnButton();
    }

    @Override
    public void showVolumeButton() {
        findViewById(R.id.smp_volume_button).setVisibility(VISIBLE);
    }
}
