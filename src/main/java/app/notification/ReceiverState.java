package app.notification;

/** What the media action receiver hands a notification's action to (its state when a broadcast arrives). */
public interface ReceiverState {
}
