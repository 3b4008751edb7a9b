/*
 * Adapts one ResultCallback into another. The value that arrives with success is discarded.
 * Instead, the payload captured at construction is forwarded to the wrapped callback, cast to a
 * type chosen by variant. Failures pass through unchanged in every variant. For example, when
 * CompletionCounter reports Boolean.TRUE, the wrapped callback receives the stored payload
 * instead.
 */
package callback;

import app.key.CacheKey;
import images.InlineImageConfig;
import java.util.List;
import request.RequestData;
import requests.RequestKey;

public final class SwitchingCallback implements ResultCallback {
    public final int variant;
    public final Object delegate;
    public final ResultCallback item;
    /**
     * The value delivered on success. Its runtime type must match the variant's cast, or deliver
     * throws ClassCastException.
     */
    public final Object payload;

    /**
     * Argument order is delegate, wrapped callback, payload, variant. The variant comes last,
     * unlike the field order.
     */
    public SwitchingCallback(Object obj, ResultCallback resultCallback, Object obj2, int i) {
        this.variant = i;
        this.delegate = obj;
        this.item = resultCallback;
        this.payload = obj2;
    }

    // Hands the stored payload to the wrapped callback, typed by variant.
    public final void deliver() {
        // Variants 1 and 3 both deliver a List. Any variant above 2 other than 3 falls through to
        // the CacheKey cast.
        int i = this.variant;
        ResultCallback resultCallback = this.item;
        Object obj = this.payload;
        switch (i) {
            case 0:
                resultCallback.onSuccess((RequestKey) obj);
                return;
            case 1:
                resultCallback.onSuccess((List) obj);
                return;
            case 2:
                resultCallback.onSuccess((RequestData) obj);
                return;
            case 3:
                resultCallback.onSuccess((List) obj);
                return;
            default:
                resultCallback.onSuccess((CacheKey) obj);
                return;
        }
    }

    @Override // callback.ResultCallback
    public final void onFailure(InlineImageConfig error) {
        // Every branch forwards the same error object to item, so the variant has no effect on
        // failures.
        int i = this.variant;
        Object obj = this.item;
        switch (i) {
            case 0:
                ((ResultCallback) obj).onFailure(error);
                return;
            case 1:
                ((ResultCallback) obj).onFailure(error);
                return;
            case 2:
                ((ResultCallback) obj).onFailure(error);
                return;
            case 3:
                ((ResultCallback) obj).onFailure(error);
                return;
            default:
                ((ResultCallback) obj).onFailure(error);
                return;
        }
    }

    @Override // callback.ResultCallback
    public final void onSuccess(Object ignored) {
        deliver();
    }
}
