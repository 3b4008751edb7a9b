/*
 * Repeating keep-alive task. Each run checks, under the connection's lock, whether every ping sent
 * so far has been answered; if so, it counts a new ping and writes it. An unanswered ping or a
 * write failure fails the connection, and otherwise the task returns its interval so it runs
 * again.
 */
package app.http2;

import app.taskrunner.Task2;

import java.io.IOException;

public final class PingTask extends Task2 {
    public final DecoderLoggerAdapter connection;
    public final long interval;

    public PingTask(String name, DecoderLoggerAdapter connection, long interval) {
        super(name, true);
        this.connection = connection;
        this.interval = interval;
    }

    @Override
    public final long runOnce() {
        boolean missingPong;
        // The check and the increment form one step under the connection's lock, for example sent
        // 3 and received 2 means a missed pong, while 3 and 3 bumps sent to 4.
        synchronized (connection) {
            if (connection.intervalPongsReceived < connection.intervalPingsSent) {
                // the previous ping was not answered
                missingPong = true;
            }
            else {
                connection.intervalPingsSent++;
                missingPong = false;
            }
        }

        if (missingPong) {
            // Failed outside the lock with a null cause, since this case comes from a missed pong
            // rather than from an I/O error.
            connection.failConnection(null);
            return -1;
        }
        try {
            connection.writer.ping(1, 0, false);
        }
        catch (IOException e) {
            connection.failConnection(e);
        }
        return interval;
    }
}
