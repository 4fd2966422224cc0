package cn.lorrolor.network.imInf.utils.NLogger;

import android.util.Log;

import java.util.Locale;

/**
 * The SDK's logger: messages go to the Android log under "NLogger-" plus a tag, formatted with
 * String.format when arguments are given. Nothing is written unless debug logging is switched on
 * ({@link #setDebug}); errors are always written.
 */
public class NLogger {
    private static final String PREFIX = "NLogger";
    private static volatile boolean debug;
    private static final Printer DEFAULT = new Printer(PREFIX);

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static boolean isDebug() {
        return debug;
    }

    /** A printer writing under the given tag. */
    public static Printer t(String tag) {
        return new Printer(PREFIX + "-" + tag);
    }

    public static void i(String message, Object... args) {
        DEFAULT.i(message, args);
    }

    public static void d(String message, Object... args) {
        DEFAULT.d(message, args);
    }

    public static void w(String message, Object... args) {
        DEFAULT.w(message, args);
    }

    public static void e(String message, Object... args) {
        DEFAULT.e(message, args);
    }

    public static class Printer {
        private final String tag;

        Printer(String tag) {
            this.tag = tag;
        }

        public void i(String message, Object... args) {
            if (debug) {
                Log.i(tag, format(message, args));
            }
        }

        public void d(String message, Object... args) {
            if (debug) {
                Log.d(tag, format(message, args));
            }
        }

        public void w(String message, Object... args) {
            if (debug) {
                Log.w(tag, format(message, args));
            }
        }

        public void e(String message, Object... args) {
            Log.e(tag, format(message, args));
        }

        public void json(String json) {
            if (debug) {
                Log.i(tag, String.valueOf(json));
            }
        }
    }

    /** Formats with the arguments; a message that is not a valid format is kept with them appended. */
    private static String format(String message, Object... args) {
        if (args == null || args.length == 0) {
            return String.valueOf(message);
        }
        try {
            return String.format(Locale.getDefault(), String.valueOf(message), args);
        } catch (RuntimeException e) {
            StringBuilder sb = new StringBuilder(String.valueOf(message));
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }
}
