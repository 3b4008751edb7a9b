package playout;

/** Makes the presenters of a playout window's views. */
public interface PresenterFactory {
}
