/*
 * View side of the subtitle controls: SubtitlesPresenter hands it the on and off actions, and the
 * remaining methods show or hide buttons.
 */
package app.subtitles;

import player.ControlAction;

public interface SubtitlesView {
    void hideSubtitlesButton();

    void setTurnOffSubtitlesListener(ControlAction listener);

    void setTurnOnSubtitlesListener(ControlAction listener);

    void showSubtitlesButton();

    void showTurnSubtitlesOffButton();

    void showTurnSubtitlesOnButton();
}
