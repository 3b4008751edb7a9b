package app.player.plugins;

import transport.AccessibilityViewModel;
import transport.TransportView;

import navigation.NavigationController;

import uk.co.quarator.smpan.EndedListener;

public final class PlaybackEndedListener implements EndedListener {
    public final int kind;
    public final Object target;
    public final Object context;

    /**
     * context must be a NavigationController for kind 0 and a TransportView otherwise;
     * a mismatch throws ClassCastException in onEnded().
     */
    public PlaybackEndedListener(final int kind, final Object target, final Object context) {
        this.kind = kind;
        this.target = target;
        this.context = context;
    }

    // Kind 0 leaves full screen when playback ends; any other kind shows the play button again.
    @Override
    public final void onEnded() {
        final int kind = this.kind;
        final Object context = this.context;
        switch (kind) {
            case 0: {
                final NavigationController navigationController = (NavigationController) context;
                // When exit is disabled, the end of playback changes nothing.
                if (navigationController.exitEnabled) {
                    navigationController.exit();
                }
                return;
            }
            default:
                ((TransportView) context).showPlayButtonWithAccessibilityInfo(new AccessibilityViewModel("Play button", "play"));
                return;
        }
    }
}
