package thumbnail;

import android.util.Log;

import app.compose.BitFlags;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The analytics trackers' logging role of the merged thumbnail/UiUtils (left out of the build):
 * nothing is logged unless loggingEnabled is set; with throwOnError the exception is rethrown.
 * The trackers' UiUtils.log is checkLogLevel, their UiUtils.debug (rethrow in debug builds)
 * throwOnError.
 */
public final class EchoLog {

    public static boolean loggingEnabled;
    public static int logLevel = 3;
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

    /**
     * level is 1-based. Messages whose level - 1 reaches the ordinal of logLevel are logged, and
     * level 3 also throws when throwOnError is set.
     */
    public static void checkLogLevel(int level, String logMessage) {
        if (loggingEnabled) {
            if (level == 0) {
                throw null;
            }
            if (level - 1 >= BitFlags.ordinal(logLevel)) {
                Log.e("ECHO", logMessage);
                if (throwOnError && level == 3) {
                    throw new RuntimeException("ECHO: " + logMessage);
                }
            }
        }
    }

    /** The labels' cleanser's notice: thrown with throwOnError, else logged, while logging is on. */
    public static void logEcho(String value) {
        if (loggingEnabled) {
            if (throwOnError) {
                throw new IllegalArgumentException("ECHO: " + value);
            }
            Log.e("ECHO", value);
        }
    }
}
