/*
 * Reads a raw Android resource, chosen by id at construction, fully into memory and reports the
 * bytes through a DataFetcher listener. fetch runs synchronously on the calling thread. It copies
 * the stream in 4 KB chunks, then calls success with the whole array, or failed when the resource
 * is empty or a read throws.
 */
package uk.co.quarator.maf;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import uk.co.quarator.maf.services.datafetching.DataFetcher;

public class AndroidResourceDataFetcher implements DataFetcher {

    private final Context context;
    private final int targetResource;

    public AndroidResourceDataFetcher(Context context, int targetResource){
        this.context = context;
        this.targetResource = targetResource;
    }


    /**
     * Tells the {@link DataFetcher} to fetch and then pass the data to the provided {@link DataFetcherListener}.
     *
     * @param listener A {@link DataFetcherListener} that enables you to receive success and failure callbacks.
     */
    @Override
    public void fetch(DataFetcherListener listener) {
        InputStream inputStream = context.getResources().openRawResource(this.targetResource);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024*4];
        int n;
        try {
            // The loop ends when read returns -1 at end of stream, and each pass appends only the
            // n bytes actually read, so a short final chunk adds no stale buffer contents.
            while ((n = inputStream.read(buffer)) > 0) {
                byteArrayOutputStream.write(buffer, 0, n);
            }
            // An empty resource counts as failure rather than as success with zero bytes.
            if (byteArrayOutputStream.size() > 0){
                listener.success(byteArrayOutputStream.toByteArray());
            } else {
                listener.failed();
            }
        } catch (IOException e) {
            e.printStackTrace();
            listener.failed();
        } finally {
            // The stream is closed whether reading succeeded or not, and a close error is only
            // logged, leaving the listener outcome already reported unchanged.
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
