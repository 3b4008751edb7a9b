/*
 * Offers a list of application protocols on a TLS socket and later reads the one the peer chose,
 * using the SSLParameters and SSLSocket ALPN methods. configureAlpnProtocols must run before the
 * handshake so the list is sent. getAlpnSelectedProtocol is read after the handshake.
 */
package app.compat

import http.HttpProtocol
import javax.net.ssl.SSLParameters
import javax.net.ssl.SSLSocket

/** Platform support for ALPN through the SSLSocket API added in Java 9. */
class AlpnPlatform : LoadState() {
  override fun configureAlpnProtocols(sslSocket: SSLSocket, hostname: String?, protocols: List<HttpProtocol>) {
    // The parameters are changed and then set back on the socket with setSSLParameters, because
    // editing the fetched object alone does not change the socket.
    val sslParameters: SSLParameters = sslSocket.getSSLParameters()
    val protocolsArray = AlpnProtocols.filterProtocolNames(protocols).toTypedArray()
    sslParameters.applicationProtocols = protocolsArray
    sslSocket.setSSLParameters(sslParameters)
  }

  override fun getAlpnSelectedProtocol(sslSocket: SSLSocket): String? {
    return try {
      val protocol: String? = sslSocket.applicationProtocol
      // An empty string means no protocol was negotiated, so it is reported as null, the same as
      // an unknown result.
      if (protocol != null && protocol != "") {
        protocol
      } else {
        null
      }
    } catch (_: UnsupportedOperationException) {
      null
    }
  }

  companion object {
    /**
     * A numeric version such as "11" decides the answer directly; a value like "1.8" fails
     * toIntOrNull, so reflection looks for getApplicationProtocol instead.
     */
    val alpnSupported: Boolean =
      System.getProperty("java.specification.version")?.toIntOrNull()?.let { it >= 9 }
        ?: try {
          SSLSocket::class.java.getMethod("getApplicationProtocol")
          true
        } catch (_: NoSuchMethodException) {
          false
        }
  }
}
