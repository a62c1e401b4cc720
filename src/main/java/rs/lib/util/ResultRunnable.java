package rs.lib.util;

/**
 * Code that runs and hands back a result.
 */
public interface ResultRunnable {
    /**
     * The result type is left open; callers cast it.
     */
    Object run();
}
