package uk.co.quarator.smpan;

/**
 * Where the player's media is played from: the decoder of each of a media's connections (the
 * renderer of its address), as the player core (PlayerController) attaches them one after another.
 */
public interface ContentSource {
    Decoder decoderFor(ActiveConnection connection);
}
