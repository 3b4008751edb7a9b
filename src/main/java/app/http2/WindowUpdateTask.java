/*
 * One-shot task that writes a flow-control window update for the given stream id and increment. An
 * IOException while writing fails the whole connection rather than only that stream.
 */
package app.http2;

import app.taskrunner.Task2;

import java.io.IOException;

public final class WindowUpdateTask extends Task2 {
    public final DecoderLoggerAdapter connection;
    public final int streamId;
    public final long windowIncrement;

    public WindowUpdateTask(String name, DecoderLoggerAdapter connection, int streamId, long windowIncrement) {
        super(name, true);
        this.connection = connection;
        this.streamId = streamId;
        this.windowIncrement = windowIncrement;
    }

    @Override
    public final long runOnce() {
        try {
            connection.writer.windowUpdate(streamId, windowIncrement);
        }
        catch (IOException e) {
            connection.failConnection(e);
        }
        // Returns -1 after a single attempt, whether or not the write succeeded.
        return -1;
    }
}
