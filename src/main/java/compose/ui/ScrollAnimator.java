/*
 * Declares delta dispatch, a Continuation-taking fling, a modifier getter and an enabled check.
 */
package compose.ui;

import kotlin.coroutines.Continuation;

public interface ScrollAnimator {
    long dispatchDelta(long consumed, int axis, ProgressListener listener);
    Object fling(long velocity, w.z1_2 clipboardManager, Continuation continuation);
    t0.o_2 getModifier();
    boolean isEnabled();
}
