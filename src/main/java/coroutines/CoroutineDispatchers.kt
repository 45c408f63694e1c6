package coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

// The dispatchers the data layer runs its background work on.
object CoroutineDispatchers {
    @JvmField val io: CoroutineDispatcher = Dispatchers.IO
    @JvmField val BACKGROUND: CoroutineDispatcher = Dispatchers.IO
}
