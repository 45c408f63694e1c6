package coroutine

/**
 * Turns a coroutine's final state into a [Result]: an exceptional state carries its cause in a
 * `cause` field.
 */
object StateConversions {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> toResult(state: Any?): Result<T> {
        if (state != null && state.javaClass.name == "kotlinx.coroutines.CompletedExceptionally") {
            val cause = state.javaClass.getField("cause").get(state) as Throwable
            return Result.failure(cause)
        }
        return Result.success(state as T)
    }
}
