/*
 * Static logging front that forwards error and info calls to one replaceable Logger, which starts
 * as a default writing to Android's Log.
 */
package uk.co.quarator.maf.log;

import android.util.Log;

public class BBCLog {

    /**
     * Shared by every static call, so setLogger redirects all logging in the process.
     */
    private static Logger logger = Logger.DEFAULT;

    public interface Logger {
        Logger DEFAULT = new Logger() {
            @Override
            public void e(String tag, String msg, Throwable tr) {
                Log.e(tag, msg, tr);
            }

            @Override
            public void i(String tag, String msg) {
                Log.i(tag, msg);
            }
        };

        void e(String tag, String msg, Throwable tr);

        void i(String tag, String msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        logger.e(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        logger.i(tag, msg);
    }


    /**
     * Installs the new target for all later calls, then sends one info line straight to it.
     */
    public static void setLogger(Logger logger) {
        BBCLog.logger = logger;
        logger.i("MAFApplicationEnvironment", "MAP Version - DEV");
    }
}
