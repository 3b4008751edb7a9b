/*
 * Reads the bundled dotmetrics-config.plist from the app's assets and turns it into data through
 * the given Parser. execute times the read, logs failures, and wraps the data and an error record
 * in a Response. readAsset checks its inputs and opens the asset stream, and it always closes that
 * stream afterwards.
 */
package net.fentemex;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;

import app.holder.ErrorRecord;
import parsing.DataException;

/**
 * <p>
 * Request implementation for retrieving data from the applications build in assets
 * </p>
 *
 */
public final class AssetsRequest extends Request {

    public final Context context;

  

    public final String assetPath;

    /**
     * @param context The context whose assets the config file is opened from via {@link android.content.res.AssetManager#open}
     */
    public AssetsRequest(Context context) {
        // A null context is kept as null; readAsset then throws IllegalArgumentException, which
        // execute catches and records.
        this.context = null != context ? context.getApplicationContext() : null;
        this.assetPath = "plist/dotmetrics-config.plist";
    }

    @Override
    public final Response execute(Parser parser) {
        Exception exception = null;
        Object data = null;
        try {
           long start = SystemClock.elapsedRealtime();
            data = this.readAsset(parser);
           long dur = SystemClock.elapsedRealtime() - start;
           Object[] args = {getName(), dur};
           // The duration line is logged only when d_2.a_3 is at least 2.
           if (com.facebook.imageutils.d_2.a_3 >= 2) {
               Log.i("Hauler", String.format("[%s] assets request duration - %dms", args));
           }
        } catch (Exception e) {
            exception = e;
            com.facebook.imageutils.d_2.o(exception, "[%s] assets failed", getName());
        }
        Response response = new Response();
        response.data = data;
        // An error record is added on every call; its exception is null when the read succeeded.
        response.errors.add(new ErrorRecord(8, "AssetsRequest",exception));
        return response;
    }

    public final Object readAsset(Parser parser) throws IOException, JSONException, DataException {
        if (this.context == null) {
            throw new IllegalArgumentException("context == null");
        }
        if (parser == null) {
            throw new IllegalArgumentException("parser == null");
        }
        if (TextUtils.isEmpty(assetPath)) {
            throw new IllegalArgumentException("path == null");
        }
        InputStream stream = null;
        try {
            stream = this.context.getAssets().open(assetPath);
            // The stream is closed in the finally block even when parsing throws, and a failure
            // while closing is ignored so the parse result or parse exception is what reaches the
            // caller.
            return parser.parse(stream);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
