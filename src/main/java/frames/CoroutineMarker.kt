package frames

/**
 * Names the artificial stack frame that marks where a coroutine's recovered stack trace begins.
 */
class CoroutineMarker
