package app.compat

import app.bytes.JsonWriter
import http.HttpProtocol

object AlpnProtocols {
  fun filterProtocolNames(protocols: List<HttpProtocol>): ArrayList<String> {
    // HTTP/1.0 is never offered in ALPN.
    return protocols.filter { it !== HttpProtocol.HTTP_1_0 }.mapTo(ArrayList()) { it.protocolName }
  }

  /**
   * Encodes the protocol names, leaving out HTTP/1.0, each as a length byte followed by the name.
   */
  fun toAlpnWireFormat(protocols: List<HttpProtocol>): ByteArray {
    val result =
      JsonWriter().apply {
        for (protocol in filterProtocolNames(protocols)) {
          // The length prefix is a single byte, so each name must be under 256 bytes. String
          // length equals byte length only for ASCII names.
          writeByte(protocol.length)
          writeUtf8(protocol)
        }
      }

    return result.readByteArray(result.size)
  }
}
