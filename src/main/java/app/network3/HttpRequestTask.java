/*
 * Runs one HTTP exchange off the main thread for a ContentLoader and reports the outcome to that
 * loader's listener on the main thread. Mode 0 takes a URL, sends a GET that is conditional on the
 * stored etag when caching is on, and writes the new etag back to the loader. Any other mode POSTs
 * the first StreamEventDetails as JSON to ContentLoader.baseUrl. doInBackground stores the status
 * and any IOException in fields, and deliverResult reads them in onPostExecute to choose success
 * or failure.
 */
package app.network3;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

import app.support.e_2;

import app.analytics4.StreamEventDetails;

import thumbnail.UiUtils;

public final class HttpRequestTask extends AsyncTask {
    /**
     * Holds the last IOException from the background step. A failure is reported as "timeout" only
     * when its class is exactly SocketTimeoutException.
     */
    public IOException ioError;
    public final ContentLoader owner;
    /**
     * Stays 0 if the exchange fails before a status is read, and the failure is then reported as
     * "0".
     */
    public int responseCode;
    /**
     * 0 selects the GET path and every other value selects the POST path, in both doInBackground
     * and deliverResult.
     */
    public int mode;

    public HttpRequestTask(ContentLoader contentLoader, int mode) {
        this.mode = mode;
        this.owner = contentLoader;
    }

    public HttpRequestTask(ContentLoader contentLoader) {
        this(contentLoader, 0);
    }

    /**
     * Reads the whole response as UTF-8 and adds a newline after every line, so a non-empty body
     * ends with one. If opening or reading fails, it closes whatever it opened and returns the
     * fixed text "Unable to obtain response" instead of throwing. This includes getInputStream
     * throwing for an error status. An IOException raised while closing still propagates.
     */
    public static String readBody(final HttpURLConnection httpURLConnection) throws IOException {
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        String body;
        try {
            inputStream = httpURLConnection.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
                sb.append("\n");
            }
            body = sb.toString();
        } catch (Throwable t) {
            if (inputStream != null) {
                inputStream.close();
            }
            if (bufferedReader != null) {
                bufferedReader.close();
            }
            return "Unable to obtain response";
        }
        if (inputStream != null) {
            inputStream.close();
        }
        bufferedReader.close();
        return body;
    }

    /**
     * Builds a POST with 10-second timeouts and JSON headers, and writes the first element as the
     * body before returning. The array needs at least one element, and later elements are ignored.
     * The caller only has to read the status and body.
     */
    public static HttpURLConnection postActivity(StreamEventDetails... streamEventDetails) throws IOException {
        // With the default empty baseUrl this throws MalformedURLException, which doInBackground
        // records as the ioError.
        URL url = new URL(ContentLoader.baseUrl);
        String protocol = url.getProtocol();
        HttpURLConnection httpURLConnection = protocol.equals("http") ? (HttpURLConnection) url.openConnection() : (HttpsURLConnection) url.openConnection();
        httpURLConnection.setReadTimeout(10000);
        httpURLConnection.setConnectTimeout(10000);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("Content-Type", "application/json; utf-8");
        httpURLConnection.setRequestProperty("identity_token", e_2.orEmpty(streamEventDetails[0].duration));
        httpURLConnection.setRequestProperty("access_token", e_2.orEmpty(streamEventDetails[0].sessionId));
        httpURLConnection.setRequestProperty("Accept", "application/json");
        httpURLConnection.setDoOutput(true);
        StreamEventDetails activityMessage = streamEventDetails[0];
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", e_2.orEmpty(activityMessage.id));
            jsonObject.put("device_id", e_2.orEmpty(activityMessage.title));
            jsonObject.put("collection_library", e_2.orEmpty(activityMessage.language));
            jsonObject.put("schema_version", e_2.orEmpty(activityMessage.mediaType));
            // org.json removes a key that is put with a null value, so a missing app or appsflyer
            // section is left out of the body rather than sent as null.
            jsonObject.put("app", (activityMessage.app == null) ? null : activityMessage.app.toJson());
            jsonObject.put("appsflyer", (activityMessage.appsFlyer == null) ? null : activityMessage.appsFlyer.toJson());
            JSONArray jsonArray = new JSONArray();
            // A null or empty events list still sends an empty "events" array. If one event fails
            // to serialise, the events added before it are kept and the rest are skipped.
            if (activityMessage.events != null && activityMessage.events.length != 0) {
                try {
                    final int length = activityMessage.events.length;
                    for (int i = 0; i < length; ++i) {
                        jsonArray.put(activityMessage.events[i].toJson());
                    }
                } catch (Exception ex) {
                    UiUtils.logException(new RuntimeException("Unable to write Events on ActivityMessage to JSON Array: ".concat(ex.getMessage())));
                }
            }
            jsonObject.put("events", jsonArray);
            jsonObject.put("trace", e_2.orEmpty(activityMessage.producer));
        } catch (Exception ex2) {
            UiUtils.logException(new RuntimeException("Unable to write ActivityMessage to JSON: ".concat(ex2.getMessage())));
        }
        final String string = jsonObject.toString();
        try {
            final BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(httpURLConnection.getOutputStream()));
            try {
                bufferedWriter.write(string);
            } finally {
                bufferedWriter.close();
            }
        } catch (IOException ex3) {
            httpURLConnection.disconnect();
            throw ex3;
        }
        return httpURLConnection;
    }

    /**
     * Runs on the main thread, and reports nothing when there is no listener. GET mode counts 200
     * and 304 as success, while POST mode counts only 200. Otherwise an exact
     * SocketTimeoutException gives "timeout" and anything else gives the status as text. For
     * example, a GET answered with 404 makes getInputStream throw and leaves s null, so the
     * listener gets onFailure("404").
     */
    public final void deliverResult(String s) {
        switch (this.mode) {
            case 0:
                if (this.owner.listener != null) {
                    if (this.responseCode == 200 || this.responseCode == 304) {
                        this.owner.listener.onSuccess(s);
                        return;
                    } else if (this.ioError != null && this.ioError.getClass().equals(SocketTimeoutException.class)) {
                        this.owner.listener.onFailure("timeout");
                        return;
                    } else {
                        this.owner.listener.onFailure(String.valueOf(this.responseCode));
                        return;
                    }
                }
                break;
            default:
                if (this.owner.listener != null) {
                    if (this.responseCode == 200) {
                        this.owner.listener.onSuccess(s);
                        return;
                    } else if (this.ioError != null && this.ioError.getClass().equals(SocketTimeoutException.class)) {
                        // POST failures pass owner.activityMessage rather than the array given to
                        // execute, so that field is what the listener receives.
                        this.owner.listener.onFailureWithMessage("timeout", this.owner.activityMessage);
                        return;
                    } else {
                        this.owner.listener.onFailureWithMessage(String.valueOf(this.responseCode), this.owner.activityMessage);
                        return;
                    }
                }
                break;
        }
    }

    @Override
    public final Object doInBackground(final Object[] array) {
        String s = null;
        switch (this.mode) {
            case 0:
                // The execute argument is cast as a whole, so GET mode must be started with a
                // String array whose first entry is the URL.
                final String[] urls = (String[]) array;
                HttpURLConnection httpURLConnection = null;
                BufferedReader bufferedReader = null;
                try {
                    final URL url = new URL(urls[0]);
                    if (url.getProtocol().equals("http")) {
                        httpURLConnection = (HttpURLConnection) url.openConnection();
                    } else {
                        httpURLConnection = (HttpsURLConnection) url.openConnection();
                    }
                    // If-None-Match is added only when caching is on and an etag from an earlier
                    // response is stored.
                    if (this.owner.useCache) {
                        httpURLConnection.setUseCaches(true);
                        if (!e_2.isNullOrEmpty(this.owner.etag)) {
                            httpURLConnection.setRequestProperty("If-None-Match", this.owner.etag);
                        }
                    }
                    httpURLConnection.setReadTimeout(10000);
                    httpURLConnection.setConnectTimeout(10000);
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.connect();
                    this.responseCode = httpURLConnection.getResponseCode();
                    // This is overwritten on every response that gets this far, and becomes null
                    // when the response carries no etag header.
                    this.owner.etag = httpURLConnection.getHeaderField("etag");
                    InputStream inputStream = null;
                    try {
                        inputStream = httpURLConnection.getInputStream();
                        bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                        final StringBuilder sb = new StringBuilder();
                        while (true) {
                            final String line = bufferedReader.readLine();
                            if (line == null) {
                                break;
                            }
                            sb.append(line);
                            sb.append("\n");
                        }
                        s = sb.toString();
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (bufferedReader != null) {
                            bufferedReader.close();
                        }
                    }
                    return s;
                } catch (IOException ioError) {
                    this.ioError = ioError;
                    UiUtils.logException(new RuntimeException(ioError));
                    // Still the body if only closing the streams failed
                    return s;
                } finally {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            default: {
                // POST mode must be started with a StreamEventDetails array as the execute
                // argument.
                final StreamEventDetails[] activityMessages = (StreamEventDetails[]) array;
                HttpURLConnection httpURLConnection3 = null;
                try {
                    httpURLConnection3 = postActivity(activityMessages);
                    httpURLConnection3.connect();
                    this.responseCode = httpURLConnection3.getResponseCode();
                    // An error status does not throw here, because readBody returns its fixed text
                    // and deliverResult decides by responseCode.
                    return readBody(httpURLConnection3);
                } catch (IOException ioError2) {
                    this.ioError = ioError2;
                    UiUtils.logException(new RuntimeException(ioError2));
                } finally {
                    if (httpURLConnection3 != null) {
                        httpURLConnection3.disconnect();
                    }
                }
                // Reached only after an IOException. The listener then gets "timeout" or the
                // status as text, which is "0" if no status was read.
                return null;
            }
        }
    }

    @Override
    public final void onPostExecute(final Object o) {
        switch (this.mode) {
            case 0:
                this.deliverResult((String) o);
                return;
            default:
                this.deliverResult((String) o);
                return;
        }
    }
}
