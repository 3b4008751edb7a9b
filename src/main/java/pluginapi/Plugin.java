package pluginapi;

/**
 * A player plugin: registered with the player, it is initialised for each playout window.
 */
public interface Plugin {
    MediaDecoder initialisePlugin(MediaContent mediaContent);
}
