/*
 * Holds the Context and a fresh FilterRequest(0) pool for ImagePipeline; the getClass call rejects
 * a null context with NullPointerException.
 */
package app.core2;

import android.content.Context;

import common.FilterRequest;

public final class PipelineConfig {
    public final FilterRequest pool;
    public final Context context;

    public PipelineConfig(Context context) {
        this.pool = new FilterRequest(0);
        context.getClass();
        this.context = context;
    }
}
