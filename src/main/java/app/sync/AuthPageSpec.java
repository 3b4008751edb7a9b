package app.sync;

/**
 * The player event bus's event cache: made with its capacity, which is all the bus gives it.
 */
public final class AuthPageSpec {

    public final int capacity;

    public AuthPageSpec(int capacity) {
        this.capacity = capacity;
    }
}
