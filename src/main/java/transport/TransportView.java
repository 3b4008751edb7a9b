/*
 * Gives the presenter one surface for driving the transport controls. Input flows out through the
 * add methods, which register a callback for each control and for scrubbing. State flows in
 * through paired show/hide calls and the progress setters. On-demand, simulcast and live elements
 * each have their own show and hide calls, so the presenter picks which of them are visible.
 */
package transport;

import player.ControlAction;

/**
 * The player's transport controls as their presenter drives them: play, pause and stop, the seek
 * bar and the time shown, full screen, volume and the live indicators.
 */
public interface TransportView {
    void addExitFullScreenButtonListener(ControlAction exitFullScreenListener);

    void addFullScreenButtonListener(ControlAction fullScreenListener);

    void addPauseButtonListener(ControlAction pauseButtonListener);

    void addPlayButtonListener(ControlAction playButtonListener);

    void addScrubEventListener(ScrubEventListener listener);

    void addStopButtonListener(ControlAction stopButtonListener);

    void addVolumeButtonListener(ControlAction volumeButtonListener);

    void hideEnterFullScreen();

    void hideExitFullScreen();

    void hideLiveIndicator();

    void hideSeekBar();

    void hideSeekProgressLabel();

    void hideSimulcastTimeIndicator();

    void hideTimeIndicator();

    /**
     * The view asks this provider for the seek bar's accessibility text rather than holding a
     * fixed string.
     */
    void setSeekBarContentDescriptionProviding(ContentDescriptionProvider contentDescriptionProvider);

    void setSeekBarLabelText(String label);

    void showEnterFullScreen();

    void showExitFullScreen();

    void showLiveIndicator();

    /**
     * Both values arrive already formatted, so time formatting stays with the caller.
     */
    void showOnDemandProgress(String elapsedString, String durationString);

    /**
     * The view model carries the accessibility text to announce alongside the button.
     */
    void showPauseButtonWithAccessibilityInfo(AccessibilityViewModel viewModel);

    void showPlayButtonWithAccessibilityInfo(AccessibilityViewModel viewModel);

    void showProgress(Progress progress);

    void showSeekBar();

    void showSeekProgressLabel();

    /**
     * Takes one preformatted time, with no duration, unlike the on-demand display.
     */
    void showSimulcastProgress(String simulcastTime);

    void showSimulcastTimeIndicator();

    void showStopButtonWithAccessibilityInfo(AccessibilityViewModel viewModel);

    void showTimeIndicator();

    void showVolumeButton();
}
