// Stand-in for the player SDK (the media player library, which no public registry serves): only the
// members this app calls. The player's callback, made for an owner (the configuration it is set on)
// and a kind; it holds both.
package callbacks;

public class PlayerCallback {

    public final Object owner;
    public final int kind;

    public PlayerCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
