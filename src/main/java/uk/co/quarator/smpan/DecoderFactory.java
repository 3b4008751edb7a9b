package uk.co.quarator.smpan;

/**
 * Makes the decoders of one piece of media: each createDecoder takes its media's next connection,
 * in the selector's priority order; canFailover tells whether one is left.
 */
public interface DecoderFactory {

    Decoder createDecoder();

    boolean canFailover();
}
