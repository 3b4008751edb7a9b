/*
 * Fetches a URL over HttpURLConnection on a background thread, parses the body, and can copy the
 * body into the file cache as it is read. execute runs fetch, records a FetchError with the last
 * response code, and falls back to a CacheRequest for the same URL when no data came back and
 * fallback is on. fetch checks the thread and its inputs, connects, rejects status codes of 400
 * and above, and streams the body through either a CacheWriteStream or a PassthroughStream. It
 * commits the cache copy only when parsing gives a non-null result.
 */
package net.fentemex;

import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

import app.compat.CompatUtils;
import app.holder.AppConfig;
import errors.FetchError;
import parsing.DataException;
import request.RequestBody;
import storage.AlarmIdProvider;

/**
 * <p>
 * Request implementation for retrieving data from the network
 * </p>
 *
 */
public final class HurlRequest extends Request {

    public final String url;
    public final int timeoutMs;
    public final boolean useCache;
    public final boolean fallbackToCache;

    public final RequestBody body;

     


    /**
     * Set by fetch once the server answers; it stays at its previous value, initially 0, when the
     * failure happens before a response arrives.
     */
    public int responseCode;
    public final HashMap headers;


    public HurlRequest(RequestConfig config) {
        this.url = config.url;
        this.headers = null;
        this.timeoutMs = config.timeoutMs;
        this.useCache = config.useCache;
        this.fallbackToCache = config.fallbackToCache;
        this.body = null;

    }

    @Override
    public final Response execute(Parser parser) {
        Object data = null;
        Exception exception = null;
        try {
            long start = SystemClock.elapsedRealtime();
            data = fetch(parser);
            long dur = SystemClock.elapsedRealtime() - start;
            Object[] args = {getName(), dur};
            if (com.facebook.imageutils.d_2.a_3 >= 2) {
                Log.i("Hauler", String.format("[%s] hurl request duration - %dms", args));
            }
        } catch (Exception e) {
            exception = e;
            com.facebook.imageutils.d_2.o(exception, "[%s] network failed", getName());
        }
        Response response = new Response();
        // The FetchError is added on every call; on success its exception is null.
        response.errors.add(new FetchError(exception, this.responseCode, null, 4));
        response.data = data;
        // Cache fallback happens only when the network gave no data, fallbackToCache is set and
        // there is no request body.
        if (null == data && fallbackToCache && null == body) {
            com.facebook.imageutils.d_2.Q("[%s] network - failed, falling back to cache", getName());
            Response cacheResponse = new CacheRequest(url).execute(parser);
            if (response.data == null) {
                response.data = cacheResponse.data;
            }
            // The cache's errors are appended after the network error, so the caller sees both
            // failures in order.
            response.errors.addAll(cacheResponse.errors);
        }
        return response;
    }

   

    public final Object fetch(Parser parser) throws IOException, JSONException, DataException {

        final int timeout = timeoutMs;

        // Blocking network I/O on the main looper is refused up front.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("cannot run on the main thread");
        }

        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url empty or null");
        }

        if (parser == null) {
            throw new IllegalArgumentException("parser == null");
        }

        HttpURLConnection urlConnection = null;

        try {
            com.facebook.imageutils.d_2.Q("[%s] network - initiating call for url - %s", getName(), url);

            URL urlObj = new URL(url);
            urlConnection = (HttpURLConnection) urlObj.openConnection();
            // One value serves as both the connect and the read timeout; with RequestConfig's
            // default each phase may take up to 8000 ms.
            urlConnection.setConnectTimeout(timeout);
            urlConnection.setReadTimeout(timeout);
            // The platform's HTTP response cache is turned off; caching goes only through the file
            // cache below.
            urlConnection.setUseCaches(false);

           

            if (null != headers) {
                for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                    String key = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    com.facebook.imageutils.d_2.Q("[%s] network - adding header - %s:%s", getName(), key, value);
                    urlConnection.addRequestProperty(key, value);
                }
            }

            // no request method is configured, so the method is never overridden
            final String requestMethod = null;
            InputStream content = null;
            boolean overrideMethod = false;

            if (this.body != null) {
                urlConnection.setDoOutput(true);
                urlConnection.setChunkedStreamingMode(0);
                if (!TextUtils.isEmpty(requestMethod)) {
                    overrideMethod = true;
                    com.facebook.imageutils.d_2.Q("[%s] network - setting request method - %s", getName(), requestMethod);
                    urlConnection.setRequestMethod(requestMethod);
                }
                long start = SystemClock.elapsedRealtime();
                final OutputStream bodyStream = new BufferedOutputStream(urlConnection.getOutputStream());
                bodyStream.write((byte[]) this.body.data);
                bodyStream.flush();
                long dur = SystemClock.elapsedRealtime() - start;
                com.facebook.imageutils.d_2.Q("[%s] network - body write took - %dms", getName(), dur);
            }

            if (!overrideMethod && !TextUtils.isEmpty(requestMethod)) {
                com.facebook.imageutils.d_2.Q("[%s] network - setting request method - %s", getName(), requestMethod);
                urlConnection.setRequestMethod(requestMethod);
            }

            responseCode = urlConnection.getResponseCode();
            // Example: a 404 sets responseCode to 404 and then throws, so execute's FetchError
            // carries 404 and the cache fallback can run.
            if (responseCode >= 400) {
                throw new IOException((String)("invalid response code: " + responseCode));
            }
            content = urlConnection.getInputStream();

            AppConfig cacheSupportedInputStream = null;
            BufferedInputStream input = new BufferedInputStream(content);
            // The body is copied to the cache only when useCache is set, there is no request body
            // and CompatUtils.cache has been set up.
            if (this.useCache && null == this.body) {
                AlarmIdProvider cache = CompatUtils.cache;
                if (null != cache) {
                    cacheSupportedInputStream = new CacheWriteStream(cache, input, url);
                }
            }

            if (null == cacheSupportedInputStream) {
                // Without a cache writer the stream is used as is; commit and discard then do
                // nothing.
                cacheSupportedInputStream = new PassthroughStream(input);
            }



            Object result = null;
            try {
                result = parser.parse(cacheSupportedInputStream.getInputStream());
            } catch (Throwable throwable) {
                // A parse failure deletes the partial cache file before the exception is rethrown.
                cacheSupportedInputStream.discard();
                throw throwable;
            }
            if (null != result) {
                cacheSupportedInputStream.commit();
            } else {
                // A null parse result is also discarded and then reported as an IOException, so no
                // cache entry is kept for data that could not be parsed.
                cacheSupportedInputStream.discard();
            }

            if (null != result) {
                return result;
            }
            throw new IOException("data not successfully retrieved/parsed");
        }
        finally {
            if (null != urlConnection) {
                // Disconnecting in finally releases the connection on every path, whether the call
                // succeeds or throws.
                urlConnection.disconnect();
            }
        }
    }

   
}
