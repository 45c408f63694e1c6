package coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

// The dispatchers the data layer's coroutines run on.
object CoroutineDispatchers {
    @JvmField val io: CoroutineDispatcher = Dispatchers.IO
    // The cart counts are fetched in this scope and stored with setValue, so it runs on the main thread.
    @JvmField val BACKGROUND: CoroutineDispatcher = Dispatchers.Main
}
