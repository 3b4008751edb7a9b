/*
 * The two kinds of media an item can have, AUDIO or VIDEO.
 */
package app.media;

public enum MediaType {

    AUDIO,
    VIDEO
}
