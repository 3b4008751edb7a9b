/*
 * Holds ContinuationEntry items in an ObjectList that starts with room for 16. Queued suspended
 * callers are either cancelled together or resumed together.
 */
package motion;

import java.util.concurrent.CancellationException;

import kotlin.Result;
import kotlin.Unit;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

import kotlinx.coroutines.CancellableContinuation;

import vector.ObjectList;

public final class ContinuationQueue {

    public final ObjectList queue = new ObjectList(new ContinuationEntry[16]);

    /**
     * The continuations are copied out first because cancelling one is expected to remove its
     * entry from the queue while the loop runs. The check afterwards throws IllegalStateException
     * if any entry is still queued.
     */
    public final void cancelAll(CancellationException cause) {
        ObjectList queue = this.queue;
        int size = queue.size;
        CancellableContinuation[] continuations = new CancellableContinuation[size];
        int index = 0;
        for (int i = 0; i < size; i++) {
            continuations[i] = ((ContinuationEntry) queue.elements[i]).continuation;
        }
        for (; index < size; index++) {
            continuations[index].cancel(cause);
        }
        if (!queue.isEmpty()) {
            String errorMessage = "Check failed.";
            throw new IllegalStateException(errorMessage.toString());
        }
    }

    /**
     * Resumes each entry in index order with a successful Unit result, then clears the queue. With
     * an empty queue the range is 0..-1, so the first index exceeds the last and the loop is
     * skipped.
     */
    public final void resumeAll() {
        ObjectList queue;
        IntProgression progression = new IntRange(0, (queue = this.queue).size - 1);
        int index = progression.getFirst();
        int last = progression.getLast();
        if (index <= last) {
            while (true) {
                ((ContinuationEntry) queue.elements[index]).continuation.resumeWith(Result.constructor_impl(Unit.INSTANCE));
                if (index == last) {
                    break;
                }
                index++;
            }
        }
        queue.clear();
    }
}
