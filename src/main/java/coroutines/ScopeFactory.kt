package coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

// A new scope over the given context, for work that belongs to no screen.
object ScopeFactory {
    @JvmStatic
    fun create(context: CoroutineContext): CoroutineScope = CoroutineScope(context)
}
