/*
 * Notification button actions, each paired with a drawable resource id; CANCEL carries -1 instead
 * of a resource id.
 */
package app.control;

import uk.co.quarator.maf.R;

public enum NotificationAction {
    PLAY(R.drawable.smp_play),
    PAUSE(R.drawable.smp_pause),
    CANCEL(-1);

    public final int iconRes;

    NotificationAction(int iconRes) {
        this.iconRes = iconRes;
    }
}
