/*
 * Singleton coroutine dispatcher that hands each task to the scheduler inside
 * SchedulerHolder.defaultDispatcher, tagged with the blocking task context.
 */
package app.dispatch3;

import config.Analytics2;

import kotlinx.coroutines.CoroutineDispatcher;

import kotlin.coroutines.CoroutineContext;

public final class UnconfinedDispatcher extends CoroutineDispatcher {
    public static final UnconfinedDispatcher instance = new UnconfinedDispatcher();

    @Override
    public final void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        ExecutorDispatcher executorDispatcher = SchedulerHolder.defaultDispatcher;
        Analytics2 context = TaskContexts.blocking;
        // Needs defaultDispatcher and its dispatcher field both set; either being null throws
        // NullPointerException.
        executorDispatcher.dispatcher.dispatch(runnable, context, false);
    }
}
