package uk.co.quarator.smpan;

/**
 * What tells subtitles status listeners whether the media has subtitles and whether they are on.
 */
public interface SubtitlesStatusSource {
    void addSubtitlesStatusListener(SubtitlesStatusListener subtitlesStatusListener);

    void removeSubtitleStatusListener(SubtitlesStatusListener subtitlesStatusListener);
}
