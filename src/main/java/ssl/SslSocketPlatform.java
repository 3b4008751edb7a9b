/*
 * Declares per-platform TLS socket hooks: a support check, TLS setup, ALPN support and the
 * selected protocol.
 */
package ssl;

import java.util.List;

import javax.net.ssl.SSLSocket;

public interface SslSocketPlatform {
  public boolean isSupported();
  public void configureTls(SSLSocket socket, String uriHost, List protocols);
  public boolean supportsAlpn(SSLSocket socket);
  public String getSelectedProtocol(SSLSocket socket);
}
