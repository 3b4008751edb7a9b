package artwork;

/**
*  Access point for the artwork loader
*/
public interface ArtworkLoader {

    /**
     * Loads artwork from a given location.
     *
     * @param url - Artwork url to load.
     * @param listener - Listener that receives the loaded artwork.
     */
    void load(String url, ArtworkListener listener);

    /**
     * ArtworkComponent calls this before starting its own load.
     */
    void clear();
}
