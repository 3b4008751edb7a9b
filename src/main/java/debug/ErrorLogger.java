package debug;

import android.util.Log;

/** Logs a failure that the caller goes on past. */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void log(Throwable e) {
        Log.e("ErrorLogger", String.valueOf(e.getMessage()), e);
    }
}
