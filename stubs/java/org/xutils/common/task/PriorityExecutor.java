// Replacement for xUtils3 (org.xutils), written for this project from its callers; it is not the real library.
// A fixed-size thread pool that runs waiting tasks first-in-first-out, or last-in-first-out.
package org.xutils.common.task;

import java.util.Comparator;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class PriorityExecutor implements Executor {

    private final AtomicLong sequence = new AtomicLong();
    private final ThreadPoolExecutor pool;

    /**
     * @param poolSize the most threads run at once
     * @param fifo     true: waiting tasks run in the order given; false: the newest first
     */
    public PriorityExecutor(int poolSize, final boolean fifo) {
        pool = new ThreadPoolExecutor(poolSize, poolSize, 1, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(16, new Comparator<Runnable>() {
                    @Override
                    public int compare(Runnable a, Runnable b) {
                        int order = Long.compare(((Task) a).sequence, ((Task) b).sequence);
                        return fifo ? order : -order;
                    }
                }));
        pool.allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(Runnable runnable) {
        pool.execute(new Task(sequence.getAndIncrement(), runnable));
    }

    private static final class Task implements Runnable {
        final long sequence;
        final Runnable runnable;

        Task(long sequence, Runnable runnable) {
            this.sequence = sequence;
            this.runnable = runnable;
        }

        @Override
        public void run() {
            runnable.run();
        }
    }
}
