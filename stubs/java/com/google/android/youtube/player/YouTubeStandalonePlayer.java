/*
 * Stand-in for the YouTube Android Player API's standalone player, which no registry serves. Only
 * the member the app calls: the intent that plays a video, a view of its vnd.youtube address (an
 * app that plays YouTube videos takes it) with the start time, autoplay and lightbox choices.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeStandalonePlayer {

    private YouTubeStandalonePlayer() {
    }

    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId, int startTimeMillis,
                                           boolean autoplay, boolean lightboxMode) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId))
                .putExtra("start_time_millis", startTimeMillis)
                .putExtra("autoplay", autoplay)
                .putExtra("lightbox_mode", lightboxMode);
    }
}
