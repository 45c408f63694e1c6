/*
 * Coroutine dispatcher base that forwards every dispatched task to the scheduler held in its
 * dispatcher field, tagged with the non-blocking task context.
 */
package app.dispatch3;

import kotlinx.coroutines.ExecutorCoroutineDispatcher;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

import kotlin.coroutines.CoroutineContext;

public abstract class ExecutorDispatcher extends ExecutorCoroutineDispatcher {
    public CartFragment2 dispatcher;

    @Override
    public final void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        // dispatcher must be assigned before the first dispatch; a null field makes this call
        // throw NullPointerException.
        CartFragment2 cartFragment2 = this.dispatcher;
        // reads the scheduler's static state updater before handing the task over
        AtomicLongFieldUpdater stateUpdater = CartFragment2.stateUpdater;
        cartFragment2.dispatch(runnable, TaskContexts.nonBlocking, false);
    }
}
