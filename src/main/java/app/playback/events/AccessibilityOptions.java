package app.playback.events;

/** The accessibility options of the player's playout windows. */
public interface AccessibilityOptions {
}
