package navigation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import player.ControlAction;

/**
 * The player's full-screen navigation: entering full screen takes the playout window out of the
 * page that holds it and lays it over the whole activity; exiting puts it back where it was. Its
 * listeners are told of each change.
 */
public final class NavigationController {
    public boolean fullScreen;
    /** Whether the end of playback leaves full screen. */
    public boolean exitEnabled = true;
    public final List<ControlAction> listeners = new CopyOnWriteArrayList<>();
    private View window;
    private ViewGroup embeddedParent;
    private int embeddedIndex;
    private ViewGroup.LayoutParams embeddedParams;

    public void addListener(ControlAction listener) {
        listeners.add(listener);
    }

    /** The playout window goes full screen over its activity's content. */
    public void enter(View playoutWindow) {
        Activity activity = activityOf(playoutWindow.getContext());
        if (fullScreen || activity == null || !(playoutWindow.getParent() instanceof ViewGroup)) {
            return;
        }
        window = playoutWindow;
        embeddedParent = (ViewGroup) playoutWindow.getParent();
        embeddedIndex = embeddedParent.indexOfChild(playoutWindow);
        embeddedParams = playoutWindow.getLayoutParams();
        fullScreen = true;
        embeddedParent.removeView(playoutWindow);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(playoutWindow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        changed();
    }

    /** The playout window goes back into the page it was taken from. */
    public void exit() {
        if (!fullScreen) {
            return;
        }
        // Cleared first: the window's listeners, attached again below, may ask to exit again.
        fullScreen = false;
        View playoutWindow = window;
        ViewGroup parent = embeddedParent;
        window = null;
        embeddedParent = null;
        ((ViewGroup) playoutWindow.getParent()).removeView(playoutWindow);
        parent.addView(playoutWindow, embeddedIndex, embeddedParams);
        changed();
    }

    private void changed() {
        for (ControlAction listener : listeners) {
            listener.perform();
        }
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
