package uk.co.quarator.smpan;

/**
 * Told whether subtitles are available for the current media and whether they are on.
 */
public interface SubtitlesStatusListener {
    void onSubtitlesAvailable();

    void onSubtitlesUnavailable();

    void onSubtitlesOn();

    void onSubtitlesOff();
}
