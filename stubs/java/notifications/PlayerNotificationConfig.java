// Stand-in for the player SDK (the media player library, which no public registry serves): only the
// members this app calls. The media notification's settings; attach binds them to a player. The
// stand-in player plays nothing, so no notification is ever posted: attach keeps the context and
// the player and registers nothing.
package notifications;

import android.content.Context;

import uk.co.quarator.smpan.SmpPlayer;

public class PlayerNotificationConfig {

    public int smallIcon;
    public String title;
    public String text;

    private Context context;
    private SmpPlayer player;

    public void attach(Context context, SmpPlayer player) {
        this.context = context;
        this.player = player;
    }
}
