package surfaces;

/** What manages the surfaces the player's media is drawn on. */
public interface PlayerHolder {
}
