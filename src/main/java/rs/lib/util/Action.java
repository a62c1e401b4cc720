package rs.lib.util;

/**
 * A Runnable that is told who ran it; run() passes no sender.
 */
public abstract class Action implements Runnable {

    public abstract void run(Object sender);

    @Override
    public void run() {
        // Callers that run it as a plain Runnable pass a null sender.
        run(null);
    }
}
