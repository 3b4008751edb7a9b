package player;

/**
 * What a player control does when it is used (a button's click, a toggle).
 */
public interface ControlAction {
    void perform();
}
