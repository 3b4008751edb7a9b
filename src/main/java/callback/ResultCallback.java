/*
 * Two-way outcome callback: any success value, or an InlineImageConfig on failure.
 */
package callback;

import images.InlineImageConfig;

public interface ResultCallback {
    void onFailure(InlineImageConfig error);

    void onSuccess(Object value);
}
