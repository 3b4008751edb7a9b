// Stand-in for the player SDK (the media player library, which no public registry serves): only the
// members this app calls. The player's window for a play request embedded in the app's view: the
// stand-in's view is a plain play button (it draws no video); a tap loads the request into the
// player and plays it.
package app.playout;

import android.view.ViewGroup;
import android.widget.Button;

import app.playback3.PlaybackSession;
import uk.co.quarator.smpan.PlainSmpPlayer;

public final class EmbeddedPlayoutWindow {

    private final PlainSmpPlayer player;
    private final PlaybackSession request;

    public EmbeddedPlayoutWindow(PlainSmpPlayer player, PlaybackSession request) {
        this.player = player;
        this.request = request;
    }

    /** Puts the window's view in the container, in place of what it held. */
    public void attachTo(ViewGroup container) {
        Button play = new Button(container.getContext());
        play.setText("Play");
        play.setOnClickListener(v -> player.load(request, true));
        container.removeAllViews();
        container.addView(play, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
