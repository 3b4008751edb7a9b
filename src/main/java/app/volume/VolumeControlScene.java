package app.volume;

/** What controls the player's volume (the audio focus manager). */
public interface VolumeControlScene {
}
