package playout;

import player.ControlAction;
import transport.AccessibilityViewModel;

/**
 * A playout window's media area: a tap asks the chrome to hide while it shows, to show while it is
 * hidden; its spoken description says which.
 */
public interface PlayoutWindowScene {
    void setAccessibilityViewModel(AccessibilityViewModel viewModel);

    void addHideOverlayListener(ControlAction listener);

    void addShowOverlayListener(ControlAction listener);

    void addInteractionListener(InteractionListener listener);
}
