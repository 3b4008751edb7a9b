/*
 * Delivers one stream's incoming bytes to a reader under flow control. read takes bytes from
 * readBuffer while holding the stream's monitor, and waits in awaitData until data arrives, the
 * stream is finished or an error is recorded. Bytes returned by read, and bytes discarded by
 * close, are credited to the connection through acknowledge. A stream-level window update is
 * written once enough bytes go unacknowledged. Every access to readBuffer, closed and the stream's
 * counters is guarded by the stream object's lock.
 */
package app.http2

import app.bytes.JsonWriter
import app.bytes.Source
import bytes.Timeout
import java.io.IOException

class FramedSource(val stream: MediaContent, val streamId: Long, var finished: Boolean) : Source {
    val receiveBuffer = JsonWriter()
    val readBuffer = JsonWriter()
    var closed: Boolean = false

    override fun timeout(): Timeout {
        return stream.timeout
    }

    override fun close() {
        // Setting closed and clearing under the stream lock means a concurrent read sees closed on
        // its next pass and throws. notifyAll wakes threads waiting on the stream's monitor.
        val bytesDiscarded = synchronized(stream) {
            closed = true
            val bytesDiscarded = readBuffer.size
            readBuffer.clear()
            (stream as Object).notifyAll()
            bytesDiscarded
        }
        // Bytes that will now never be read are still credited to the connection's window, outside
        // the lock.
        if (bytesDiscarded > 0) acknowledge(bytesDiscarded)
        stream.cleanUp()
    }

    /** Returns the number of bytes read or -1 if this source is exhausted. */
    override fun read(sink: JsonWriter, byteCount: Long): Long {
        require(byteCount >= 0) { "byteCount < 0: $byteCount" }
        // Each pass returns, throws, or repeats after awaitData when nothing was buffered and the
        // stream is neither finished nor failed.
        while (true) {
            var errorExceptionToThrow: IOException? = null
            var readBytes = -1L
            var readBufferSize = 0L
            var doRead = false
            synchronized(stream) {
                stream.timeout.enter()
                try {
                    // The error is only recorded here. Buffered bytes are still returned first,
                    // and the exception is thrown once readBuffer is empty.
                    if (stream.errorCode != null) {
                        errorExceptionToThrow = stream.errorException ?: StreamResetException(stream.errorCode
                        ?: throw NullPointerException())
                    }
                    if (closed) {
                        throw IOException("stream closed")
                    }
                    readBufferSize = readBuffer.size
                    if (readBufferSize > 0L) {
                        // Copies at most byteCount bytes. For example, with 3000 bytes buffered
                        // and a byteCount of 8192, the read returns 3000.
                        readBytes = readBuffer.read(sink, minOf(byteCount, readBufferSize))
                        stream.received += readBytes
                        val unacknowledgedBytesRead = stream.received - stream.acknowledged

                        // A stream window update is sent once unacknowledged bytes reach half the
                        // initial window this side advertised, e.g. 32767 for a window of 65535.
                        // It is skipped once an error is recorded.
                        if (errorExceptionToThrow == null &&
                            unacknowledgedBytesRead >= stream.connection.okHttpSettings.getInitialWindowSize() / 2) {
                            stream.connection.writeWindowUpdate(stream.id, unacknowledgedBytesRead)
                            stream.acknowledged = stream.received
                        }
                        doRead = false
                    } else if (!finished && errorExceptionToThrow == null) {
                        stream.awaitData()
                        doRead = true
                    }
                } finally {
                    // exit runs in finally so each enter is paired even when the closed check
                    // throws.
                    stream.timeout.exit()
                }
            }
            if (doRead) continue
            // The connection-level acknowledgement happens after the stream lock is released.
            if (readBytes != -1L) {
                acknowledge(readBytes)
                return readBytes
            }
            if (errorExceptionToThrow != null) throw errorExceptionToThrow!!
            // Reached when nothing was read, finished is true and no error is recorded.
            return -1L
        }
    }

    /** Reports bytes consumed by the reader to the connection's flow control. */
    fun acknowledge(bytesRead: Long) {
        this@FramedSource.stream.connection.windowUpdate(bytesRead)
    }

}
