package uk.co.quarator.smpan;

/** The log of the player's decoders, as the facade hands it to its PlayerController. */
public final class DecoderLoggerAdapter {
}
