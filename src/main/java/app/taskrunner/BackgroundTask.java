/*
 * Wraps one of two jobs as a Task2 and runs it once: either invoking a stored action, or writing a
 * frame through a TaskRunnable's channel builder. The constructor that is chosen fixes type and
 * task together, so the cast in runOnce matches what was stored.
 */
package app.taskrunner;

import http2.TaskAction;
import http2.TaskRunnable;

import java.io.IOException;

import kotlin.jvm.functions.Function0;

public final class BackgroundTask extends Task2 {
    // 0 runs the given action, 1 writes to the runnable's channel.
    public final int type;
    public final Object task;

    public BackgroundTask(String str, TaskRunnable taskRunnable) {
        super(str, true);
        this.type = 1;
        this.task = taskRunnable;
    }

    @Override
    public final long runOnce() {
        switch (this.type) {
            case 0:
                ((Function0) this.task).invoke();
                // Both branches return -1L, whether or not the work succeeded.
                return -1L;
            default:
                TaskRunnable taskRunnable = (TaskRunnable) this.task;
                try {
                    taskRunnable.mChannelBuilder.writeFrame(2, 0, false);
                } catch (IOException e) {
                    // An IOException from the write goes to the runnable's fail method instead of
                    // being thrown, so runOnce still returns -1L.
                    taskRunnable.fail(e);
                }
                return -1L;
        }
    }

    public BackgroundTask(TaskAction taskAction, String str) {
        super(str, true);
        this.type = 0;
        this.task = taskAction;
    }
}
