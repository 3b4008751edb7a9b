/*
 * One decoding step. TransformPipeline chains these and feeds each output into the next.
 */
package app.codec;

public interface Transformer {
    Object transform(Object in) throws DecodingException;
}
