/*
 * Keeps a lock-guarded set of AutoCloseable objects. register adds to the set while the volatile
 * closed flag is false, and otherwise closes the object at once through closeOrRethrow, which
 * wraps any Exception thrown by close in a RuntimeException.
 */
package app.closeables

class CloseableRegistry {

    val lock = LockObject()
    val tags: MutableMap<String, AutoCloseable> = mutableMapOf()
    val closeables: MutableSet<AutoCloseable> = mutableSetOf()

    @Volatile
    var closed: Boolean = false

    // Once closed, new closeables are closed right away instead of being kept
    fun register(closeable: AutoCloseable) {
        if (closed) {
            closeOrRethrow(closeable)
            return
        }
        synchronized(lock) {
            closeables.add(closeable)
        }
    }

    companion object {

        @JvmStatic
        fun closeOrRethrow(closeable: AutoCloseable?) {
            try {
                closeable?.close()
            } catch (e: Exception) {
                throw RuntimeException(e)
            }

        }
    }
}
