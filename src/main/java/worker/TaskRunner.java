/*
 * Wraps a fixed-size thread pool whose daemon threads are numbered in creation order. post hands
 * each task to the pool, and tasks wait in the pool's queue while every thread is busy.
 */
package worker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs posted tasks in order on a fixed number of background threads named after the runner.
 */
public final class TaskRunner {
    private final ExecutorService executor;

    public TaskRunner(final String name, int threads) {
        // Shared by every thread the factory makes, so numbers start at 1 and never repeat within
        // one runner. A runner named io names its threads io-1, io-2 and so on.
        final AtomicInteger count = new AtomicInteger();
        this.executor = Executors.newFixedThreadPool(threads, new ThreadFactory() {
            @Override // java.util.concurrent.ThreadFactory
            public Thread newThread(Runnable task) {
                // Daemon threads, so an idle runner never keeps the process alive.
                Thread thread = new Thread(task, name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public final void post(Runnable task) {
        // Returns at once. A task that throws ends its worker thread, and the pool replaces it
        // with a higher-numbered one.
        this.executor.execute(task);
    }
}
