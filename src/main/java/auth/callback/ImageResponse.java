/*
 * Holds loaded bytes with a separate length, response headers and an opaque tag; only the headers
 * field can be reassigned after construction.
 */
package auth.callback;

import java.util.HashMap;
import java.util.Map;

public final class ImageResponse {
    public final byte[] data;
    public final int length;
    public Map headers;
    public final Object tag;

    public ImageResponse(byte[] data, int length, HashMap headers, Object tag) {
        this.data = data;
        this.length = length;
        this.headers = headers;
        this.tag = tag;
    }
}
