/*
 * Hands out the source stream unchanged for reads that should not be cached. commit and discard
 * touch nothing and return false.
 */
package net.fentemex;

import java.io.BufferedInputStream;
import java.io.InputStream;

import app.holder.AppConfig;

public final class PassthroughStream extends AppConfig {

    public final InputStream source;

    public PassthroughStream(BufferedInputStream stream){
        this.source = stream;

    }

  

    @Override
    public final InputStream getInputStream() {
        return source;
    }

    @Override
    public final boolean discard() {
        return false;
    }

    @Override
    public final boolean commit() {
        return false;
    }
}
