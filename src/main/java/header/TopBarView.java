package header;

/**
 * The player's top bar, as its presenter holds it.
 */
public interface TopBarView {
}
