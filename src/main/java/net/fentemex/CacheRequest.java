/*
 * Looks up the cached copy of a URL's data in the shared file cache held in CompatUtils.cache and
 * parses it. execute catches every exception and times the read, then returns a Response with the
 * data and an error record. readFromCache needs the cache to be set beforehand and locks on it
 * while reading.
 */
package net.fentemex;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;

import app.compat.CompatUtils;
import app.holder.ErrorRecord;
import parsing.DataException;
import storage.AlarmIdProvider;

/**
 * <p>
 * Request implementation for retrieving data from the
 * cache (requires the cache to be set up before data can be
 * retrieved)
 * </p>
 *
 */
public final class CacheRequest extends Request {

    public final String url;

    public CacheRequest(String url) {
        this.url = url;
    }


    @Override
    public final Response execute(Parser parser) {
        Exception exception = null;
        Object data = null;
        try {
            long start = SystemClock.elapsedRealtime();
            // The elapsed time is taken only on success, because an exception skips straight to
            // the catch.
            data = this.readFromCache(parser);
            long dur = SystemClock.elapsedRealtime() - start;
            Object[] args = {getName(), dur};
            if (com.facebook.imageutils.d_2.a_3 >= 2) {
                Log.i("Hauler", String.format("[%s] cache request duration - %dms", args));
            }
        } catch (Exception e) {
            exception = e;
            com.facebook.imageutils.d_2.o(exception, "[%s] cache failed", getName());
        }
        Response response = new Response();
        response.data = data;
        // The record is added even on success, with a null exception.
        response.errors.add(new ErrorRecord(8,"CacheRequest",exception));
        return response;
    }

    public final Object readFromCache(Parser parser) throws IOException, JSONException, DataException {
        if (TextUtils.isEmpty(this.url)) {
            throw new IllegalArgumentException("url empty or null");
        }
        if (parser == null) {
            throw new IllegalArgumentException("parser == null");
        }
        AlarmIdProvider cache = CompatUtils.cache;
        if (cache == null) {
            // Thrown rather than returning null, so a missing cache setup appears as an error
            // instead of as a simple cache miss.
            throw new IllegalStateException("cache not set-up... call HurlCache.setup() before requesting data from the cache");
        }
        String url = this.url;
        Object data;
        // Reads lock the cache object, so they do not run at the same time as other code that
        // locks the same instance.
        synchronized (cache) {
            data = null;
            // A disabled cache gives null data without an exception, which callers treat as no
            // data.
            if (cache.isEnabled()) {
                File file = null;
                if (cache.isEnabled()) {
                    // The name comes from AlarmIdProvider.fileNameFor(url), the same function
                    // CacheWriteStream uses, so data that HurlRequest writes for a URL is found
                    // here.
                    file = new File((File) cache.directory, AlarmIdProvider.fileNameFor(url));
                }
                data = AlarmIdProvider.readFile(file, parser);
            }
        }
        return data;
    }

}
