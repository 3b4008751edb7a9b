/*
 * Copies the bytes a caller reads from a source stream into a temporary cache file, using
 * TeeInputStream. Afterwards the caller must call either commit, which renames the temporary file
 * to the final cache name, or discard, which deletes it. When the cache is disabled or the file
 * cannot be opened, reads come straight from the source and both calls return false.
 */
package net.fentemex;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import app.holder.AppConfig;
import storage.AlarmIdProvider;

/**
 * <p>
 * {@code AppConfig} implementation that writes the source stream through to the
 * filesystem cache. Read the data from {@link #getInputStream}, then call {@link #commit}
 * to keep the cached copy or {@link #discard} to drop it.
 * </p>
 *
 */
public final class CacheWriteStream extends AppConfig {

    public final InputStream source;
    public final File finalFile;
    public final File tempFile;
    public final TeeInputStream teeStream;

    public CacheWriteStream(AlarmIdProvider cache, BufferedInputStream source, String url){
        this.source = source;

        BufferedOutputStream nullableSink;
        if (cache.isEnabled()) {
            String fileName = AlarmIdProvider.fileNameFor(url);
            this.finalFile = new File((File) cache.directory, fileName);
            // Data goes into a temporary file first, so the final name appears only after commit's
            // rename and a failed or abandoned read leaves no partial entry under it.
            this.tempFile = new File((File) cache.directory, fileName + "_temp");
            try {
                nullableSink = new BufferedOutputStream(new FileOutputStream(tempFile));
            } catch (Exception ex) {
                Log.v("DiskCache", "disk cache editor failed to create stream");
                // A sink that fails to open is not an error: reading proceeds uncached.
                nullableSink = null;
            }
        } else {
            finalFile = null;
            tempFile = null;
            nullableSink = null;
        }
        this.teeStream = nullableSink != null ? new TeeInputStream(source, nullableSink) : null;

    }

   
    @Override
    public final InputStream getInputStream() {
        return null == teeStream ? source : teeStream;
    }

    @Override
    public final boolean discard() {
        if (null != teeStream) {
            teeStream.flushAndCloseSink();
        }
        // The sink is closed before the delete, so the file is no longer open for writing when it
        // is removed.
        return null != tempFile && tempFile.delete();
    }

    @Override
    public final boolean commit() {
         if (null != teeStream) {
            teeStream.flushAndCloseSink();
        }
        // Returns false when no temporary file exists, for example when the cache is disabled, or
        // when the rename fails.
        return null != tempFile && tempFile.exists() && tempFile.renameTo(finalFile);
    }

}
