/*
 * Stand-in for the YouTube Android Player API's thumbnail loader, which no registry serves. Only
 * the members the app calls: a video's thumbnail is a plain placeholder (one solid colour; no
 * picture is fetched), put into the view on its next frame and reported loaded with the video id.
 */
package com.google.android.youtube.player;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

public class YouTubeThumbnailLoader {

    private final YouTubeThumbnailView view;
    private OnThumbnailLoadedListener listener;

    YouTubeThumbnailLoader(YouTubeThumbnailView view) {
        this.view = view;
    }

    public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
        this.listener = listener;
    }

    public void setVideo(final String videoId) {
        view.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (videoId == null || videoId.isEmpty()) {
                    listener.onThumbnailError(view, ErrorReason.INTERNAL_ERROR);
                    return;
                }
                view.setImageDrawable(new ColorDrawable(Color.rgb(0x8B, 0x1A, 0x1A)));
                listener.onThumbnailLoaded(view, videoId);
            }
        });
    }

    /** Drops the listener: a later load reports nothing. */
    public void release() {
        listener = null;
    }

    public enum ErrorReason {
        INTERNAL_ERROR
    }

    public interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, ErrorReason errorReason);
    }
}
