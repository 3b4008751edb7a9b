/*
 * Adapts a Kotlin function to the Transformer interface. Each fragment is cast to a byte array,
 * passed to the function, and the result is cast to a List.
 */
package app.store;

import app.codec.Transformer;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ByteMapper implements Transformer {

    public final int tag;
    public final Function1 mapper;

    public ByteMapper(int i, Function1 byteListFunction) {
        this.tag = i;
        this.mapper = byteListFunction;
    }

    @Override
    public final Object transform(Object fragment) {
        // Both branches are the same, so tag does not change the result; a fragment that is not a
        // byte[] throws ClassCastException.
        switch (tag) {
            case 0:
                return (List) mapper.invoke((byte[]) fragment);

            default:
                return (List) mapper.invoke((byte[]) fragment);
        }
    }
}
