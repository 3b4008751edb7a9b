package subtitles;

/**
 * The space kept for subtitles above a playout window's chrome.
 */
public interface SubtitlesSpacing {
}
