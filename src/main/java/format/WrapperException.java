/*
 * Checked throwable wrapping a PlaybackException. It keeps the cause in its own final field, which
 * getCause returns.
 */
package format;

import com.google.android.exoplayer2.PlaybackException;

public class WrapperException extends Throwable {
    public final Throwable cause;

    public WrapperException(PlaybackException cause) {
        super(cause);
        this.cause = cause;
    }

    @Override
    public final Throwable getCause() {
        return this.cause;
    }
}
