package coroutine

import kotlin.coroutines.Continuation

/**
 * Resumes a continuation with a result; an intercepted continuation dispatches the resume.
 */
object ContinuationResumer {
    @JvmStatic
    fun <T> resumeCancellable(result: Result<T>, continuation: Continuation<T>) {
        continuation.resumeWith(result)
    }
}
