/*
 * Lets a coroutine context act as a scope whose close cancels the context's Job, if it has one.
 */
package app.closeables

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

class CoroutineScopeHolder(override val coroutineContext: CoroutineContext) : AutoCloseable,
    CoroutineScope {
    override fun close() {
        coroutineContext.get(Job)?.cancel()
    }
}
