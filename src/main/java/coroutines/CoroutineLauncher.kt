package coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Starts a coroutine in the given scope (a view model's scope or one from ScopeFactory). The block
// is a lambda or one of the app's coroutine classes, which are `suspend CoroutineScope.() -> Unit`.
object CoroutineLauncher {
    @JvmStatic
    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(block = block)
}
