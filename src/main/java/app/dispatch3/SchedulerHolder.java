/*
 * Exposes one shared default dispatcher whose executor hands each runnable to its CartFragment2
 * scheduler with the non-blocking task context, and which refuses to close.
 */
package app.dispatch3;

import java.util.concurrent.Executor;

/**
 * The default dispatcher and the scheduler it owns.
 */
public final class SchedulerHolder {
    public static final ExecutorDispatcher defaultDispatcher = new ExecutorDispatcher() {
        {
            // The pool gets at least two threads, so a single-processor device still runs two
            // workers.
            dispatcher = new CartFragment2(Math.max(2, Runtime.getRuntime().availableProcessors()), "DefaultDispatcher");
        }

        @Override
        public Executor getExecutor() {
            return runnable -> dispatcher.dispatch(runnable, TaskContexts.nonBlocking, false);
        }

        @Override
        public void close() {
            throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
        }

        @Override
        public String toString() {
            return "Dispatchers.Default";
        }
    };

    private SchedulerHolder() {
    }
}
