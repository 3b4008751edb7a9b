/*
 * Lays a player's transport controls over a playout window's media area and reports on them to
 * four listener lists. The constructor wires two sources. A tap on the media area runs either the
 * hide-overlay or the show-overlay actions, chosen by the shown flag; the tap itself changes no
 * visibility. The start and completion of a seek-bar drag tell the interaction listeners.
 * hideChrome and showChrome set that flag, change the controls' visibility and tell the UI
 * listeners, so which actions a tap runs follows the last of those two calls.
 */
package embedded;

import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import player.ControlAction;
import playout.InteractionListener;
import playout.PlayoutWindowScene;
import transport.AccessibilityViewModel;
import transport.ScrubEventListener;
import uk.co.quarator.maf.R;
import uk.co.quarator.smpan.ui.systemui.ChromeUiListener;
import uk.co.quarator.smpan.ui.systemui.ObservableChrome;
import uk.co.quarator.smpan.ui.systemui.SMPChromeScene;
import uk.co.quarator.smpan.ui.transportcontrols.TransportControls;

/**
 * A playout window's chrome (its transport controls) over its media area: hidden and
 * shown as its presenter asks, which its listeners are told of; a tap on the media area asks to
 * hide the chrome while it shows and to show it while it is hidden; dragging the seek bar is the
 * user's interaction with the window.
 */
public final class PlayoutWindowChrome implements SMPChromeScene, PlayoutWindowScene, ObservableChrome {
    private final View controls;
    private final View mediaArea;
    /**
     * Copy-on-write lists let a listener be added while one of the loops below is running, without
     * a ConcurrentModificationException. A running loop does not see the newly added listener.
     */
    private final List<ControlAction> hideOverlayListeners = new CopyOnWriteArrayList<>();
    private final List<ControlAction> showOverlayListeners = new CopyOnWriteArrayList<>();
    private final List<InteractionListener> interactionListeners = new CopyOnWriteArrayList<>();
    private final List<ChromeUiListener> uiListeners = new CopyOnWriteArrayList<>();
    /**
     * Starts true, so until hideChrome is first called a tap runs the hide-overlay actions. The
     * flag tracks only hideChrome and showChrome calls, not the controls' visibility set from
     * elsewhere.
     */
    private boolean shown = true;

    public PlayoutWindowChrome(View window, TransportControls controls) {
        this.controls = controls;
        this.mediaArea = window.findViewById(R.id.smp_video_frame);
        // Runs every action of one list, in the order added. With no actions registered, a tap
        // does nothing.
        mediaArea.setOnClickListener(view -> {
            for (ControlAction listener : shown ? hideOverlayListeners : showOverlayListeners) {
                listener.perform();
            }
        });
        // Each drag of the seek bar counts as one interaction, from its start to its completion.
        controls.addScrubEventListener(new ScrubEventListener() {
            @Override
            public void onScrubStart(long position) {
                for (InteractionListener listener : interactionListeners) {
                    listener.interactionStarted();
                }
            }

            // Movement during a drag and the drag's end are ignored; only onScrubStart and
            // onScrubComplete reach the interaction listeners.
            @Override
            public void onScrub(long position) {
            }

            @Override
            public void onScrubEnd(long position, long length) {
            }

            @Override
            public void onScrubComplete() {
                for (InteractionListener listener : interactionListeners) {
                    listener.interactionStopped();
                }
            }
        });
    }

    @Override
    public void hideChrome() {
        shown = false;
        // INVISIBLE rather than GONE keeps the controls' space in the layout while they are
        // hidden.
        controls.setVisibility(View.INVISIBLE);
        for (ChromeUiListener listener : uiListeners) {
            listener.onChromeHidden();
        }
    }

    @Override
    public void showChrome() {
        shown = true;
        controls.setVisibility(View.VISIBLE);
        for (ChromeUiListener listener : uiListeners) {
            listener.onChromeShown();
        }
    }

    @Override
    public void setAccessibilityViewModel(AccessibilityViewModel viewModel) {
        // Only the media area's content description changes; the controls' own descriptions stay
        // as they are.
        mediaArea.setContentDescription(viewModel.contentDescription);
    }

    @Override
    public void addHideOverlayListener(ControlAction listener) {
        hideOverlayListeners.add(listener);
    }

    @Override
    public void addShowOverlayListener(ControlAction listener) {
        showOverlayListeners.add(listener);
    }

    @Override
    public void addInteractionListener(InteractionListener listener) {
        interactionListeners.add(listener);
    }

    @Override
    public void addUIListener(ChromeUiListener listener) {
        uiListeners.add(listener);
    }
}
