package playout;

/** Makes the views of a playout window. */
public interface ViewFactory {
}
