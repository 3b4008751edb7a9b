package thumbnail;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The analytics trackers' logging role of the merged thumbnail/UiUtils (left out of the build):
 * nothing is logged unless loggingEnabled is set; with throwOnError the exception is rethrown.
 */
public final class EchoLog {

    public static boolean loggingEnabled;
    public static boolean throwOnError;

    private EchoLog() {
    }

    public static void logException(RuntimeException exception) {
        if (!loggingEnabled) {
            return;
        }
        if (throwOnError) {
            throw exception;
        }
        StringWriter stringWriter = new StringWriter();
        exception.printStackTrace(new PrintWriter(stringWriter));
        Log.e("ECHO", stringWriter.toString());
    }
}
