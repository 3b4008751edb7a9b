package app.ssl;

import javax.net.ssl.SSLSocketFactory;

/**
 * Makes the socket factory an HTTP client uses for TLS (ServiceFactory installs it when given one).
 */
public interface SslProvider {
    SSLSocketFactory createSslSocketFactory();
}
