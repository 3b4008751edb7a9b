/*
 * Checked exception thrown by Transformer.transform and passed up through
 * TransformPipeline.decode.
 */
package app.codec;

public final class DecodingException extends Exception {
    public DecodingException(String message, Throwable cause) {
        super(message, cause);
    }
}
