/*
 * Turns accessibility on/off changes into playback calls: turning accessibility on calls
 * onPlaybackStopped, and turning it off calls onPlaybackStarted on the stored listener.
 */
package accessibility;

import android.view.accessibility.AccessibilityManager;

import app.playback.events.PlaybackStateListener;

public final class AccessibilityStateListener implements AccessibilityManager.AccessibilityStateChangeListener  {
    public final PlaybackStateListener controller;

    public AccessibilityStateListener(PlaybackStateListener controller) {
        this.controller = controller;
    }

    @Override
    public void onAccessibilityStateChanged(boolean accessibilityOn) {
        PlaybackStateListener controller = this.controller;
        if (accessibilityOn) {
            controller.onPlaybackStopped();
        } else {
            controller.onPlaybackStarted();
        }
    }
}
