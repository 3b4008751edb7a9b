/*
 * Subtype of WrapperException that adds nothing beyond the wrapped PlaybackException.
 */
package format;

import com.google.android.exoplayer2.PlaybackException;

public final class WrapperFailure extends WrapperException {
    public WrapperFailure(PlaybackException cause) {
        super(cause);
    }
}
