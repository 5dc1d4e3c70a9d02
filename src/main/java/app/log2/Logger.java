package app.log2;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class Logger {
    public static final Logger.Tree[] EMPTY_TREES = {};

    public static final List<Logger.Tree> FOREST = new ArrayList<>();

    /** Log tree */
    public static volatile Logger.Tree[] TREES = EMPTY_TREES; // Both fields guarded by 'FOREST'.

    /**
     * Log a debug message with optional format args.
     */
    public static void d(String message, Object... args) {
        ROOT.d(message, args);
    }

    public static void e(String message, Object... args) {
        ROOT.e(message, args);
    }

    /**
     * Log an info message with optional format args.
     */
    public static void i(String message, Object... args) {
        ROOT.i(message, args);
    }

    /**
     * Log a warn message with optional format args.
     */
    public static void w(String message, Object... args) {
        ROOT.w(message, args);
    }

    /** Tree logging tools. */
    public static final Logger.Tree ROOT = new ForwardingTree();

    /**
     * Add a new logging tree.
     */
    public static void plant(Logger.Tree tree) {
        if (tree == null) throw new NullPointerException("tree == null");
        // Planting ROOT would make it forward to itself without end.
        if (tree == ROOT) {
            throw new IllegalArgumentException("Cannot plant Timber into itself.");
        }

        // The array is rebuilt under the lock and published through the volatile field, so
        // ForwardingTree can iterate it without locking. A tree planted twice gets every message
        // twice.
        synchronized (FOREST) {
            FOREST.add(tree);
            TREES = FOREST.toArray(new Logger.Tree[FOREST.size()]);
        }
    }

    public static abstract class Tree {
        /** Log priorities */
        static final int PRIORITY_INFO = 4;
        /**
         * Higher numbers are more severe: debug 3, info 4, warn 5, error 6.
         */
        static final int PRIORITY_DEBUG = 3;
        static final int PRIORITY_WARN = 5;
        static final int PRIORITY_ERROR = 6;

        /** Logging output prefix */
        public final ThreadLocal<String> tag = new ThreadLocal<>();

        public String consumeTag() {
            String tag = this.tag.get();
            // Removing the tag makes it apply to a single call on this thread only.
            if (tag != null) this.tag.remove();
            return tag;
        }

        public void d(String message, Object... args) {
            log(PRIORITY_DEBUG, null, message, args);
        }

        public void e(String message, Object... args) {
            log(PRIORITY_ERROR, null, message, args);
        }

        public void i(String message, Object... args) {
            log(PRIORITY_INFO, null, message, args);
        }

        public void w(String message, Object... args) {
            log(PRIORITY_WARN, null, message, args);
        }

        /** Output command ( true- print, false- off) */
        @Deprecated
        public boolean isLoggable(int priority) {
            return true;
        }

        /** Output command ( true- print, false- off) */
        public boolean isLoggable(String tag, int priority) {
            return isLoggable(priority);
        }

        /** Write a formatted log message. */
        public abstract void write(int priority, String tag, String message,
                                   Throwable t);

        /**
         * Forward log information to the {@link #write}
         *
         * Determine the exception, tag and format log information (we can format the log here).
         */
        public final void log(int priority, Throwable t, String message,
                              Object... args) {
            // Skip if this tag and priority are not loggable
            String tag = consumeTag();
            // The tag is consumed before this check, so a skipped message still clears it.
            if (!isLoggable(tag, priority)) {
                return;
            }
            // An empty message is treated the same as null.
            if (message != null && message.length() == 0) {
                message = null;
            }
            if (message == null) {
                if (t == null) {
                    return; // Swallow message if it's null and there's no throwable.
                }
                message = getStackTraceString(t);
            } else {
                // Args are applied only when present, so a message containing % and no args is
                // written as is.
                if (args != null && args.length > 0) {
                    message = formatMessage(message, args);
                }
                if (t != null) {
                    message += "\n" + getStackTraceString(t);
                }
            }

            write(priority, tag, message, t);
        }

        /**
         * Format Log Information
         */
        public String formatMessage(String message, Object[] args) {
            // String.format throws if the args do not fit the format.
            return String.format(message, args);
        }

        /**
         * Render the throwable's stack trace as a string.
         */
        public final String getStackTraceString(Throwable t) {
            StringWriter sw = new StringWriter(256);
            PrintWriter pw = new PrintWriter(sw, false);
            t.printStackTrace(pw);
            pw.flush();
            return sw.toString();
        }
    }
}
