package app.control;

/** Where a notification action's command goes (a command handler). */
public interface PlaybackTarget {
}
