package app.dispatch3;

import config.Analytics2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLongFieldUpdater;

/**
 * The shared scheduler behind the default and IO dispatchers: non-blocking tasks run on a pool
 * sized to the processors, blocking tasks on a pool that grows as needed. controlState counts the
 * tasks handed over and not yet finished.
 */
public final class CartFragment2 {
    public static final AtomicLongFieldUpdater<CartFragment2> stateUpdater =
            AtomicLongFieldUpdater.newUpdater(CartFragment2.class, "controlState");

    public volatile long controlState;

    private final ExecutorService cpuPool;
    private final ExecutorService blockingPool;

    public CartFragment2(int corePoolSize, String schedulerName) {
        this.cpuPool = Executors.newFixedThreadPool(corePoolSize, threads(schedulerName));
        this.blockingPool = Executors.newCachedThreadPool(threads(schedulerName + "-blocking"));
    }

    private static ThreadFactory threads(String name) {
        AtomicInteger count = new AtomicInteger();
        return runnable -> {
            Thread thread = new Thread(runnable, name + "-worker-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
    }

    public void dispatch(Runnable block, Analytics2 taskContext, boolean tailDispatch) {
        TimedTask task = block instanceof TimedTask ? (TimedTask) block : new ScheduledTask(block, System.nanoTime(), taskContext);
        stateUpdater.incrementAndGet(this);
        Runnable run = () -> {
            try {
                task.run();
            } finally {
                stateUpdater.decrementAndGet(this);
            }
        };
        if (task.context.taskMode == 1) {
            blockingPool.execute(run);
        } else {
            cpuPool.execute(run);
        }
    }
}
