package app.player.plugins;

import studyguide.AccessibilityInfo;
import studyguide.CaldaRenFragment;

import navigation.NavigationController;

import uk.co.quarator.smpan.k2_2;

public final class PlaybackEndedListener implements k2_2 {
    public final int kind;
    public final Object target;
    public final Object context;

    /**
     * context must be a NavigationController for kind 0 and a CaldaRenFragment otherwise;
     * a mismatch throws ClassCastException in a().
     */
    public PlaybackEndedListener(final int kind, final Object target, final Object context) {
        this.kind = kind;
        this.target = target;
        this.context = context;
    }

    // Kind 0 leaves full screen when playback ends; any other kind shows the play button again.
    @Override
    public final void a() {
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
                ((CaldaRenFragment) context).showPlayButtonWithAccessibilityInfo(new AccessibilityInfo("Play button", "play"));
                return;
        }
    }
}
