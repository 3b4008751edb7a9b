/*
 * Stand-in for the YouTube Android Player API's initialisation result, which no registry serves;
 * the stand-in thumbnail view never fails, so no result is ever given.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SERVICE_MISSING
}
