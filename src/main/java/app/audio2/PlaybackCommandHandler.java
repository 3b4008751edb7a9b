/*
 * Maps PLAY, PAUSE and CANCEL notification actions to play, pause and stop calls on target. The
 * kind decides how target is cast: kind 0 uses it as an SmpPlayer directly, and any other kind
 * passes it as an AudioNotificationController to that class's static e method and acts on the
 * returned object.
 */
package app.audio2;

import app.control.NotificationAction;
import app.control.PlaybackTarget;

import uk.co.quarator.smpan.audio.notification.AudioNotificationController;
import uk.co.quarator.smpan.SmpPlayer;

public final class PlaybackCommandHandler implements PlaybackTarget {
	public final int kind;

	public final Object target;

	public PlaybackCommandHandler(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	public void handleCommand(NotificationAction action) {
		switch (kind) {
			// Kind 0 casts the target to SmpPlayer, and any other action is ignored.
			case 0: {
				switch (action) {
					case PLAY:
						((SmpPlayer) target).play();
						break;
					case PAUSE:
						((SmpPlayer) target).pause();
						break;
					case CANCEL:
						((SmpPlayer) target).stop();
						break;
					default:
						break;
				}
				break;
			}
			default: {
				// As in kind 0, CANCEL maps to stop; an action matching none of the three tests
				// does nothing.
				if (action == NotificationAction.CANCEL) {
					AudioNotificationController.e((AudioNotificationController) target).stop();
				} else if (action == NotificationAction.PAUSE) {
					AudioNotificationController.e((AudioNotificationController) target).pause();
				} else if (action == NotificationAction.PLAY) {
					AudioNotificationController.e((AudioNotificationController) target).play();
				}
				break;
			}
		}
	}

}
