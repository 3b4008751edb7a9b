/*
 * Fetches the bytes at one URL over HTTP in an Android AsyncTask and reports them to a
 * DataFetcherListener. The constructor fixes the user agent and extra headers once. Each fetch
 * opens a new connection and sends Accept, User-Agent and the extra headers. It reads the whole
 * body into memory, then reports from onPostExecute on the main thread.
 */
package uk.co.quarator.maf.services.datafetching;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import uk.co.quarator.httpclient.useragent.UserAgent;

public class NetworkRequest implements DataFetcher {
    /**
     * Held by reference and may be null, so changes to the caller's map after construction affect
     * later fetches.
     */
    private final Map<String, String> headers;
    private final URL url;
    private final UserAgent userAgent;

    public NetworkRequest(final UserAgent userAgent, final URL url) {
        this(userAgent, url, null);
    }

    public NetworkRequest(final UserAgent userAgent, final URL url, final Map<String, String> headers) {
        // Copies the given agent with one extra comment, the formatted "MAF/DEV". The comment goes
        // on a new list, so no existing comment list is modified.
        final UserAgent rootUserAgent = new UserAgent(userAgent);

        String comment = String.format("%s/%s", "MAF", "DEV");
        final CopyOnWriteArrayList<String> newComments = new CopyOnWriteArrayList<String>(rootUserAgent.comments);
        newComments.add(comment);
        this.userAgent = new UserAgent(rootUserAgent.appName, rootUserAgent.appVersion, newComments);

        this.url = url;
        this.headers = headers;
        // The check is case sensitive and aborts construction, which keeps the userAgent parameter
        // as the way to set that header.
        if (headers != null && headers.containsKey("User-Agent")) {
            throw new IllegalStateException("Use userAgent parameter to set the User-Agent");
        }
    }

    @Override
    public void fetch(final DataFetcherListener dataFetcherListener) {
        new AsyncTask<Void, Void, byte[]>() {
            @Override
            public byte[] doInBackground(Void... params) {
                HttpURLConnection request = null;
                InputStream inputStream = null;
                try {
                    request = (HttpURLConnection) url.openConnection();

                    // addRequestProperty adds rather than replaces, so a caller header named
                    // Accept is sent alongside application/json.
                    request.addRequestProperty("Accept", "application/json");

                    request.addRequestProperty("User-Agent", userAgent.toString());
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            request.addRequestProperty(header.getKey(), header.getValue());
                        }
                    }

                    inputStream = request.getInputStream();
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    byte buf[] = new byte[4096];
                    int len;
                    // Reads in 4096-byte chunks until read returns -1, and a zero-length read
                    // writes nothing. An empty body yields an empty array, which still counts as
                    // success.
                    do {
                        len = inputStream.read(buf, 0, buf.length);
                        if (len > 0) {
                            byteArrayOutputStream.write(buf, 0, len);
                        }
                    } while (len != -1);

                    return byteArrayOutputStream.toByteArray();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (request != null) {
                        request.disconnect();
                    }
                }

                return null;
            }

            @Override
            public void onPostExecute(byte[] bytes) {
                if (bytes == null) {
                    dataFetcherListener.failed();
                } else {
                    dataFetcherListener.success(bytes);
                }
            }
        }.execute();
    }


}
