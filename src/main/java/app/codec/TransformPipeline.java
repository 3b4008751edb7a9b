/*
 * Decodes a byte packet by passing it through an ordered list of Transformer steps. Each step
 * receives the previous step's output, and with an empty list the packet itself comes back.
 * Equality and hash depend on the transformer list alone.
 */
package app.codec;

import java.util.List;

public final class TransformPipeline {
    public final List transformers;

    public TransformPipeline(List transformers) {
        super();
        this.transformers = transformers;
    }

    public final Object decode(byte[] packet) throws DecodingException {
        // Each transformer receives the previous one's output.
        Object result = packet;
        // A list element that is not a Transformer throws ClassCastException. A DecodingException
        // from any step stops the chain, so later steps never run.
        for(Object transformer : this.transformers) {
            result = ((Transformer)transformer).transform(result);
        }
        return result;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        else if(other != null && TransformPipeline.class == other.getClass()) {
            return this.transformers == null ? ((TransformPipeline)other).transformers == null : this.transformers.equals(((TransformPipeline)other).transformers);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        List list = this.transformers;
        return list != null ? list.hashCode() : 0;
    }
}
