package yo.host.ui.radar.tile.request;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs its tasks one after another, in the order given, each on the wrapped executor (the
 * RequestManager's pool), so tile downloads go out one at a time.
 */
public class SerialExecutor implements Executor {
    private final ArrayDeque<Runnable> mTasks = new ArrayDeque<>();
    private final Executor mExecutor;
    private Runnable mActive;

    public SerialExecutor(final Executor executor) {
        this.mExecutor = executor;
    }

    @Override
    public synchronized void execute(final Runnable task) {
        // Each task is wrapped so that, when it ends, even by throwing, the next queued task is
        // handed on.
        this.mTasks.offer(new Runnable() {
            public void run() {
                try {
                    task.run();
                } finally {
                    scheduleNext();
                }
            }
        });
        // Starts one here only when the chain is idle; otherwise the running task's finally hands
        // on the next.
        if (this.mActive == null) {
            scheduleNext();
        }
    }

    /**
     * Drops the queued tasks only; a task already running goes on to its end.
     */
    public synchronized void clear() {
        this.mTasks.clear();
    }

    private synchronized void scheduleNext() {
        // A null mActive marks the chain idle for the next execute.
        this.mActive = this.mTasks.poll();
        if (this.mActive != null) {
            this.mExecutor.execute(this.mActive);
        }
    }
}
