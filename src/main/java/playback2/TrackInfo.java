/*
 * Mutable track metadata; PlaybackController subtracts offset from baseOffset when it computes
 * positions.
 */
package playback2;

public final class TrackInfo {
    public long offset;
    public long duration;
    public String title;
    public String artist;
    public String album;
    public String sourceUrl;
}
