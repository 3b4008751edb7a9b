package navigation;

/** What the player does for media that plays in full screen only. */
public interface FullScreenOnlyAction {
}
