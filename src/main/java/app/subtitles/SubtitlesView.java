package app.subtitles;

import plugins.ToggleListener;

/**
 * The presenter installs both listeners once, when it is constructed.
 */
public interface SubtitlesView {
    void hideSubtitlesButton();

    void setTurnOffSubtitlesListener(ToggleListener listener);

    void setTurnOnSubtitlesListener(ToggleListener listener);

    void showSubtitlesButton();

    void showTurnSubtitlesOffButton();

    void showTurnSubtitlesOnButton();
}
