/*
 * Thin static wrappers over android.util.Log, one per level, passing the tag and text through
 * unchanged.
 */
package logging;

import android.util.Log;

/** Tagged log lines, written to the Android log. */
public final class Logger {
    private Logger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, Throwable error) {
        // String.valueOf turns a null message into the text "null", and the throwable is passed on
        // so its stack trace is logged too.
        Log.e(tag, String.valueOf(error.getMessage()), error);
    }
}
