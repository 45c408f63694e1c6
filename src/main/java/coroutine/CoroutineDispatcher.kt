package coroutine

import app.dispatch3.SchedulerHolder
import app.dispatch3.TaskContexts
import kotlin.coroutines.CoroutineContext

/**
 * Dispatches every block to the shared scheduler as blocking work.
 */
open class CoroutineDispatcher : kotlinx.coroutines.CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        SchedulerHolder.defaultDispatcher.dispatcher.dispatch(block, TaskContexts.blocking, false)
    }
}
