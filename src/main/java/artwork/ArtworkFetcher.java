/*
 * Downloads one image on a background thread and hands the decoded bitmap to a listener on the
 * main thread. doInBackground takes only the first parameter as the URL, opens it with an HTTP
 * GET, decodes the stream at full size and closes it; onPostExecute then calls the listener, which
 * must be set before the task runs.
 */
package artwork;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

/** @deprecated Please implement your own method of fetching artwork.
*/
public final class ArtworkFetcher extends AsyncTask {
    public ArtworkListener listener;

    public final InputStream openStream(String url) throws IOException {
        URLConnection connection = (new URL(url)).openConnection();
        InputStream stream = null;

        try {
            HttpURLConnection httpConnection = (HttpURLConnection) connection;
            httpConnection.setRequestMethod("GET");
            httpConnection.setUseCaches(true);
            httpConnection.connect();
            // Only status 200 yields a stream; any other status, or any exception (including a
            // non-HTTP URL failing the cast), leaves the result null.
            if (httpConnection.getResponseCode() == 200) {
                stream = httpConnection.getInputStream();
            } else {
                InputStream errorStream = httpConnection.getErrorStream();
                if (errorStream != null) {
                    errorStream.close();
                }
                httpConnection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return stream;
    }

    public final Bitmap decodeBitmap(InputStream stream) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 1 decodes the image at its original resolution.
        options.inSampleSize = 1;
        return BitmapFactory.decodeStream(stream, null, options);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // Copying into a String array requires every parameter to be a String, although only the
        // first is used.
        String[] urls = Arrays.copyOf(params, params.length, String[].class);
        Bitmap bitmap = null;
        Log.w("SMP-AN", "*** WARNING ***");
        Log.w("SMP-AN", "*** WARNING ***");
        Log.w("SMP-AN", "*** WARNING ASyncTaskArtworkFetcher is a deprecated class, please implement your own method of fetching artwork" );
        Log.w("SMP-AN", "*** WARNING ***");
        Log.w("SMP-AN", "*** WARNING ***");
        String url = urls[0];
        InputStream stream = null;

        try {
            stream = this.openStream(url);
            bitmap = this.decodeBitmap(stream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }

        }

        return bitmap;
    }

    @Override
    public final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        super.onPostExecute(bitmap);
        // The bitmap is null when the download or decode failed, so listeners must handle null.
        this.listener.onBitmapReady(bitmap);
    }
}
