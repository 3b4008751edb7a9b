/*
 * Two constants that tell video media apart from audio media.
 */
package mediaplayer;

public enum MediaType {
    TYPE_VIDEO,
    TYPE_AUDIO;
}
