/*
 * One-shot task that hands a newly received stream to the connection's listener, reached through
 * the reader. If the listener throws an IOException, the failure is logged with the connection
 * name and the stream is closed with a protocol error; an IOException from that close is ignored.
 */
package app.http2;

import app.compat.HttpLogger;
import app.taskrunner.Task2;

import java.io.IOException;
import java.util.List;

public final class ListenerNotifyTask extends Task2 {
    public final MediaContent stream;
    public final NodeChain reader;
    public final List headerBlock;

    public ListenerNotifyTask(String name, final MediaContent stream, final NodeChain reader,
                              final List headerBlock) {
        super(name, true);
        this.stream = stream;
        this.reader = reader;
        this.headerBlock = headerBlock;
    }

    @Override
    public final long runOnce() {
        try {
            this.reader.connection.listener.onStream(this.stream);
        }
        catch (final IOException e2) {
            HttpLogger.log(4, "Http2Connection.Listener failure for " + this.reader.connection.connectionName, e2);
            try {
                this.stream.close(Handler2.PROTOCOL_ERROR, e2);
            }
            catch (final IOException ex) {
            }
        }
        // Returns -1 to end the task after this one run, unlike PingTask, which returns its
        // interval to run again.
        return -1L;
    }
}
