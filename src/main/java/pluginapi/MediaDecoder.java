package pluginapi;

/**
 * A plugin's instance for one playout window, attached and detached with it.
 */
public interface MediaDecoder {
    void attach();

    void detach();
}
