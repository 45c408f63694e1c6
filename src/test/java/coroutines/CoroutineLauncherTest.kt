/*
 * Robolectric tests of CoroutineLauncher.launch. One checks that a ScopeFactory scope on the io
 * dispatcher runs the block on another thread. The other checks that cancelling the scope cancels
 * the returned Job. runBlocking holds the test thread until each join returns.
 */
package coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoroutineLauncherTest {

    @Test
    fun backgroundScopeRunsTheBlockOffTheCallingThread() = runBlocking {
        val caller = Thread.currentThread()
        var ranOn: Thread? = null
        // join comes before the assert, so ranOn is already written.
        CoroutineLauncher.launch(ScopeFactory.create(CoroutineDispatchers.io)) { ranOn = Thread.currentThread() }.join()
        assertNotEquals(caller, ranOn)
    }

    @Test
    fun cancellingTheScopeCancelsTheLaunchedWork() = runBlocking {
        val scope = CoroutineScope(Job())
        val job = CoroutineLauncher.launch(scope) { delay(60_000) }
        // The scope is cancelled while delay suspends, so join returns at once instead of after 60
        // seconds.
        scope.cancel()
        job.join()
        assertTrue(job.isCancelled)
    }
}
