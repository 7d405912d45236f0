/*
 * Wraps one ScheduledThreadPoolExecutor, built from a core pool size and a caller-supplied thread
 * factory, and turns second counts into TimeUnit.SECONDS. Callers keep the returned futures to
 * cancel their tasks. onShutdown stops the whole executor, so no scheduling method can be used
 * after it.
 */
package resto.util;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;

/**
 * Runs the plugin's background tasks. Every delay and period is in seconds.
 */
@Slf4j
public class TaskScheduler {

    private final ScheduledThreadPoolExecutor executor;

    public TaskScheduler(int poolSize, ThreadFactory threadFactory) {
        executor = new ScheduledThreadPoolExecutor(poolSize, threadFactory);
        // A cancelled future is removed from the work queue at once instead of staying there until
        // its delay runs out.
        executor.setRemoveOnCancelPolicy(true);
    }

    /**
     * This follows the executor's rules: if a run throws, later runs are suppressed, and a run
     * that takes longer than its period pushes back the next run instead of overlapping it.
     */
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable task, int delaySec, int periodSec) {
        return executor.scheduleAtFixedRate(task, delaySec, periodSec, TimeUnit.SECONDS);
    }

    public ScheduledFuture<?> schedule(Runnable task, int delaySec) {
        return executor.schedule(task, delaySec, TimeUnit.SECONDS);
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    /**
     * Drops queued tasks and interrupts running ones.
     */
    public void onShutdown() {
        executor.shutdownNow();
        try {
            // Waits at most 10 seconds. A timeout is only logged, so tasks that ignore
            // interruption may still be running afterwards.
            if (!executor.awaitTermination(10, TimeUnit.SECONDS)) {
                log.warn("Task scheduler did not stop in 10 seconds.");
            }
        } catch (InterruptedException e) {
            // Sets the interrupt flag again so the calling thread can still see that it was
            // interrupted.
            Thread.currentThread().interrupt();
        }
    }
}
