/*
 * Builds an SSLSocketFactory from an SSLContext set up with the default key and trust managers and
 * a fresh SecureRandom, and on failure logs the error and returns null.
 */
package app.ssl;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import uk.co.quarator.maf.log.BBCLog;

public final class SslSocketFactoryProvider implements SslProvider {

    /**
     * The log tag is the interface's simple name, not this class's.
     */
    public static final String TAG = SslProvider.class.getSimpleName();

    public final SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory sslSocketFactory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, null, new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            BBCLog.e(TAG, "Error on SSL certificates!!", e);
        }
        // Null when the protocol is unavailable or init fails, so callers must check before use.
        return sslSocketFactory;
    }

}
