package playout;

/** A playout window of the player (SmpPlayer.playoutWindow). */
public interface PlayoutWindow {
}
