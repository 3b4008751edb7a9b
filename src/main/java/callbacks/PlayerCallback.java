package callbacks;

/**
 * The player's callback, made for an owner (the configuration it is set on) and a kind; the
 * player sets kind 3, with no owner, on a decoder's controls before the decoder is released.
 */
public class PlayerCallback {

    public final Object owner;
    public final int kind;

    public PlayerCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public PlayerCallback(int kind) {
        this(null, kind);
    }
}
