/*
 * Fans every level call out to each tree planted in Logger, reading the volatile TREES snapshot
 * once per loop, so trees planted mid-loop are only seen by later calls.
 */
package app.log2;

public final class ForwardingTree extends Logger.Tree {
    @Override
    public void d(String message, Object... args) {
        for (Logger.Tree tree : Logger.TREES) {
            tree.d(message, args);
        }
    }

    @Override
    public void e(String message, Object... args) {
        for (Logger.Tree tree : Logger.TREES) {
            tree.e(message, args);
        }
    }

    @Override
    public void i(String message, Object... args) {
        for (Logger.Tree tree : Logger.TREES) {
            tree.i(message, args);
        }
    }

    @Override
    public void w(String message, Object... args) {
        for (Logger.Tree tree : Logger.TREES) {
            tree.w(message, args);
        }
    }

    @Override
    public void write(int  priority, String tag, String message, Throwable t) {
        // The four level methods above never call log or write, so write is reached only through
        // log, which then throws.
        throw new AssertionError("Missing override for log method.");
    }
}
