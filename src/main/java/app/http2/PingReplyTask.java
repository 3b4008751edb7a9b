/*
 * One-shot task that answers a received ping by writing a ping frame back with the same two
 * payload values and the reply flag set. A write failure fails the whole connection, not just the
 * reply.
 */
package app.http2;

import app.taskrunner.Task2;

import java.io.IOException;

public final class PingReplyTask extends Task2 {
    public final NodeChain reader;
    public final int payload1;
    public final int payload2;

    public PingReplyTask(String name, NodeChain reader, int payload1, int payload2) {
        super(name, true);
        this.reader = reader;
        this.payload1 = payload1;
        this.payload2 = payload2;
    }

    @Override
    public final long runOnce() {
        DecoderLoggerAdapter connection = this.reader.connection;
        try {
            connection.writer.ping(this.payload1, this.payload2, true);
        }
        catch (IOException e) {
            connection.failConnection(e);
        }
        return -1;
    }
}
