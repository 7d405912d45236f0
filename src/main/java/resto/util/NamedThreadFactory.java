/*
 * Creates daemon threads named from the given prefix plus a count kept by each factory, so threads
 * from one factory can be told apart in logs and thread dumps.
 */
package resto.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

/**
 * Daemon threads named name-1, name-2, ...
 */
public class NamedThreadFactory implements ThreadFactory {

    private final String name;
    /**
     * Shared by every call to newThread. The atomic increment keeps the numbers unique across
     * threads, and the first thread gets 1 because incrementAndGet starts from 0.
     */
    private final AtomicInteger counter = new AtomicInteger();

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(@NotNull Runnable runnable) {
        Thread thread = new Thread(runnable, name + "-" + counter.incrementAndGet());
        // Daemon threads do not keep the JVM alive once all other threads have ended.
        thread.setDaemon(true);
        return thread;
    }
}
